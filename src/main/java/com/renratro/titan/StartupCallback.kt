package com.renratro.titan

import android.util.Log

/**
 * The end of TitanApp's storage setup: kind 27 takes the second storage step's result (the boot
 * profile reader) and logs that the storage is set up; kind 28 logs why the setup failed (an
 * unsupported storage version) and hands the error on.
 */
class StartupCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            27 -> Log.i("TitanApp", "Storage set up")
            else -> Log.e("TitanApp", "Storage setup failed", value as? Throwable)
        }
        return value
    }
}
