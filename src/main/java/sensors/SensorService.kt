package sensors

typealias SensorService = hardware.HardwareManager
