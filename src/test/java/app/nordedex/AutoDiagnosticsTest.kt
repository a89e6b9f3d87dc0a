package app.nordedex

import app.json.decode.AutoDiagnosticSuiteDecoder
import app.json.decode.ModelJsonDecoder
import app.json.decode.PermissionChecker
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import app.retry.Failure2
import app.retry.LockBusyError
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.autodiagnostics.AttemptOutcome
import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.renratro.titan.autodiagnostics.AutoDiagnosticSuite
import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnostic
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.MoshiProvider
import testing.idleMainLooperUntil

/** The page's diagnostic suite decoded as TitanApp decodes it, run by SyncResult2 on the diag engine. */
@RunWith(RobolectricTestRunner::class)
class AutoDiagnosticsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val decoder = ModelJsonDecoder(MoshiProvider(Moshi.Builder().add(MoshiAutoDiagnostic.adapterFactory()).build()), 5)
  private val decode = ChainedCallback({ decoder.invoke(it as String) }, AutoDiagnosticSuiteDecoder.DECODER, 4)
  private val lock = ExclusiveLock("hekasdk")
  private val outcomes = mutableListOf<Pair<AutoDiagnosticName, AttemptOutcome>>()
  private var complete = false
  private val delegate = object : SyncDelegate {
    override fun onDiagnosticStarting(diagnostic: AutoDiagnostic) {}
    override fun onDiagnosticComplete(diagnostic: AutoDiagnostic, outcome: AttemptOutcome) { outcomes += diagnostic.name to outcome }
    override fun onAllComplete() { complete = true }
  }

  private fun runner() = SyncResult2(SyncTask(app, arrayListOf(), PermissionChecker(app)), lock)

  private fun suite(names: String): Result2 = decode.invoke(
    """{"diagnostics":[${names.split(",").joinToString(",") { """{"name":"$it","id":"$it-1","configuration":{"timeoutInSeconds":5}}""" }}]}"""
  ) as Result2

  private fun diagnostics(names: String) = ArrayList((suite(names).get() as AutoDiagnosticSuite).diagnostics)

  @Test
  fun startRunsEachNamedDiagnosticAndReportsItsOutcome() {
    // The engine holds its delegate weakly: the module keeps the runner, as here.
    val runner = runner()
    assertTrue(runner.start(diagnostics("bt_hw_support,int_storage_rw"), delegate) is Success)
    assertTrue(idleMainLooperUntil(10_000) { complete })
    assertEquals(
      listOf(AutoDiagnosticName.bt_hw_support to AttemptOutcome.finished_pass, AutoDiagnosticName.int_storage_rw to AttemptOutcome.finished_pass),
      outcomes
    )
  }

  @Test
  fun anUnknownDiagnosticNameFailsToDecode() {
    assertTrue(suite("int_storage_rw,flux_capacitor") is Failure2)
  }

  @Test
  fun aSecondStartWhileARunHoldsTheLockIsBusy() {
    val runner = runner()
    assertTrue(runner.start(diagnostics("int_storage_rw"), delegate) is Success)
    val second = runner().start(diagnostics("int_storage_rw"), delegate)
    assertTrue(((second as Failure2).error as Busy).error is LockBusyError)
    assertTrue(idleMainLooperUntil(10_000) { complete })
    // The finished run gave the lock back.
    assertTrue(runner().start(diagnostics("int_storage_rw"), delegate) is Success)
  }
}
