package defaults

/** Gson's builder, whose create() gives the app's Gson (FactoryProvider kind 0). */
typealias DefaultFactory = com.google.gson.GsonBuilder
