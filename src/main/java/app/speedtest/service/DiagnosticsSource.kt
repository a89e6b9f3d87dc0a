package app.speedtest.service

/** The device discovery's time limit: none (the SDK's discovery ends on its own). */
object DiagnosticsSource
