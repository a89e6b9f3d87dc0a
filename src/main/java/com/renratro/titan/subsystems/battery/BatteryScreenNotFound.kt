package com.renratro.titan.subsystems.battery

/** The battery screen the page named does not resolve to an activity (ErrorHandler kind 7). */
class BatteryScreenNotFound(val packageName: String, val className: String) :
    Exception("No activity $packageName/$className")
