package com.renratro.titan

import android.util.Log
import com.renratro.titan.permissions.ListOfConsumers
import com.renratro.titan.permissions.ListOfPermissions

/**
 * TitanApp's small steps. The permission manager's: kind 14 reads the consumers of the page's
 * ListOfConsumers, 15 the permissions of its ListOfPermissions, 16 lists the granted set. The end
 * of the storage setup: kind 27 takes the second storage step's result (the boot profile reader)
 * and logs that the storage is set up; kind 28 logs why the setup failed (an unsupported storage
 * version) and hands the error on.
 */
class StartupCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            14 -> return (value as ListOfConsumers).consumers
            15 -> return (value as ListOfPermissions).permissions
            16 -> return (value as Set<*>).map { it as String }
            27 -> Log.i("TitanApp", "Storage set up")
            else -> Log.e("TitanApp", "Storage setup failed", value as? Throwable)
        }
        return value
    }
}
