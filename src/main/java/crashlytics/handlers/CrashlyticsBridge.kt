package crashlytics.handlers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import app.chat.model.Assignment
import app.provision.LoginManager

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * One class serves many roles; kind selects the branch in methods that switch on it, and target
 * holds the object that role works on, so each constructor fixes both together.
 * The chat activity's kinds are built here: 20 and 22 hand each value to the function in target,
 * 21 holds a CompositeDisposable and 23 the subscription its owner puts in target; kind 1 is
 * AuthComponent's logout request over the login manager. The library kinds stand in
 * CrashlyticsBridgeLibrary.kt (kept out).
 */
class CrashlyticsBridge : Consumer<Any> {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(i: Int, z: Boolean) {
        kind = i
    }

    constructor(o1: Any?, i: Int) {
        kind = i
        target = o1
    }

    constructor(authenticationManager: LoginManager) {
        kind = 1
        target = authenticationManager
    }

    constructor(i: Int) {
        kind = i
        // Kinds other than 21 and 25 store an exception in target, which createErrorFlowable
        // (CrashlyticsBridgeLibrary) later emits as the error.
        target = when (i) {
            21 -> CompositeDisposable()
            25 -> LinkedHashMap<Any?, Any?>()
            else -> RuntimeException("No Chat Module selected")
        }
    }

    override fun accept(o1: Any) {
        when(kind) {
            20 -> {
                val bool = o1 as Boolean
                (target as (Any?) -> Unit).invoke(bool)
            }
            else -> {
                val status: Assignment = o1 as Assignment
                (target as (Any?) -> Unit).invoke(status)
            }
        }
    }

    fun removeTouchscreenFragment() {
        val fm: FragmentManager = target as FragmentManager
        var fragment: Fragment? = fm.findFragmentByTag("touchscreen")
        if(fragment != null) {
            val ft: FragmentTransaction = fm.beginTransaction().remove(fragment)
            // After state is saved a normal commit would throw, so loss of state is accepted and
            // the back stack is left as is.
            if (fm.isStateSaved()) {
                ft.commitAllowingStateLoss()
            } else {
                ft.commit()
                // Also removes the back stack entry named "touchscreen" and everything above it.
                fm.popBackStackImmediate("touchscreen", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }
}
