package app.provision

/**
 * The device as provisioning describes it: manufacturer, model, OS release and codename.
 */
data class DeviceBaseInfo(val manufacturer: String, val model: String, val osVersion: String, val codename: String)
