package app.http

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.LaunchedApp
import testing.idleMainLooperUntil

/** The page's autodiagnostics suite through the bridge to SyncResult2 and the diag engine, and the Rounds it answers. */
@RunWith(RobolectricTestRunner::class)
class AutoDiagnosticsRouteTest {
  private val page = LaunchedApp()

  private fun suite(vararg names: String) = """{"diagnostics":[${names.joinToString(",") { """{"name":"$it","id":"$it-1","configuration":{"timeoutInSeconds":5}}""" }}]}"""

  @Test fun startAnswersARoundForEachDiagnosticThenCompletes() {
    page.start("op1", "autodiagnostics://start", suite("bt_hw_support", "int_storage_rw"))
    val replies = page.awaitReplies(3)
    assertEquals(listOf("response", "response", "complete"), replies.map { it.type })
    assertTrue(replies[0].payload, replies[0].payload.contains(""""name":"bt_hw_support","id":"bt_hw_support-1""""))
    assertTrue(replies[1].payload, replies[1].payload.contains(""""name":"int_storage_rw""""))
    assertTrue(replies.take(2).all { it.payload.contains(""""outcome":"finished_pass"""") })
  }

  @Test fun aGetterDiagnosticAnswersItsOutcome() {
    // sdcard_detect runs through AutoDiagnosticRunner; Robolectric's device has no SD card.
    page.start("op1", "autodiagnostics://start", suite("sdcard_detect"))
    val replies = page.awaitReplies(2)
    assertTrue(replies[0].payload, replies[0].payload.contains(""""outcome":"finished_fail""""))
  }

  @Test fun anUnknownDiagnosticNameAnswersAnError() {
    page.start("op1", "autodiagnostics://start", suite("int_storage_rw", "flux_capacitor"))
    val reply = page.awaitReplies(1).single()
    assertEquals("error", reply.type)
    assertTrue(reply.payload, reply.payload.contains("OPERATION"))
  }

  @Test fun aSecondStartWhileARunHoldsTheLockAnswersBusy() {
    page.start("op1", "autodiagnostics://start", suite("int_storage_rw"))
    page.start("op2", "autodiagnostics://start", suite("int_storage_rw"))
    idleMainLooperUntil(5000) { page.replies.any { it.identifier == "op1" && it.type == "complete" } }
    val busy = page.replies.single { it.identifier == "op2" }
    assertEquals("error", busy.type)
    assertTrue(busy.payload, busy.payload.contains("BUSY"))
  }
}
