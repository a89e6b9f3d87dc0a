package app.cellular

/** The radio technology of the cellular network, as the connectivity merger calls it. */
typealias CellularInfo = app.performance.RadioTechs
