package core

/** The provisioning transport's name for the app's JSON model decoder. */
typealias JsonDecoder = app.json.decode.ModelJsonDecoder
