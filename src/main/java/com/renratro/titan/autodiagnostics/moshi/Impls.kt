package com.renratro.titan.autodiagnostics.moshi

import android.content.Context
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.hardware.sensors.SensorHardware

/** Builds the diagnostic of one name; [T] is the kind of answer it gives. */
typealias WithTimeout<T> = (Context) -> InterruptibleDiagnostic

/** Opens the sensor of one name, whose signals carry values of type [T]. */
typealias SingleSensor<T> = (Context) -> SensorHardware<T>
