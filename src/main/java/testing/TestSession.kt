package testing

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.util2.TouchListener
import app.util2.TouchScreenTester
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import screen.TestFinished
import screen.TestReady
import screen.TouchTestState

/**
 * The touch-screen test between the route that starts it and the fragment that shows it: the
 * tester, the state the fragment follows, and where the one outcome goes.
 */
object TestSession : TouchListener {
    val state = MutableLiveData<TouchTestState>()

    var tester: TouchScreenTester? = null
        private set

    private var onOutcome: ((UIDiagnosticOutcome) -> Unit)? = null

    /** Makes [tester] the current test; its outcome goes to [onOutcome] once. */
    fun start(tester: TouchScreenTester, onOutcome: (UIDiagnosticOutcome) -> Unit) {
        this.tester = tester
        this.onOutcome = onOutcome
        show(TestReady)
    }

    /**
     * Ends the current test with [outcome] (none when the page cancelled it); once a test has
     * ended, later outcomes are dropped.
     */
    fun end(outcome: UIDiagnosticOutcome?) {
        val receiver = onOutcome ?: return
        onOutcome = null
        tester?.stop()
        show(TestFinished)
        if (outcome != null) receiver(outcome)
    }

    private fun show(next: TouchTestState) {
        if (Looper.myLooper() == Looper.getMainLooper()) state.value = next else state.postValue(next)
    }

    override fun onFinished() = end(UIDiagnosticOutcome.finished)

    override fun onTimeout() = end(UIDiagnosticOutcome.timeout)
}
