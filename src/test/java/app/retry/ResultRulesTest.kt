package app.retry

import app.util2.LogFlows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ResultRulesTest {
  private val boom = IllegalStateException("boom")

  @Test
  fun mapAndFlatMapRunOnlyOnSuccess() {
    assertEquals(4, Success(2).map { (it as Int) * 2 }.get())
    assertEquals(Failure(boom), Failure(boom).map { error("not called") })
    assertEquals(Failure("no"), Success(1).flatMap { Failure("no") })
    assertEquals(Failure(boom), Failure(boom).flatMap { error("not called") })
    assertEquals("mapped", Failure(boom).mapFailure { "mapped" }.handle { it })
  }

  @Test
  fun recoverAndDefaultsReplaceOnlyFailures() {
    val success = Success(1)
    assertSame(success, success.recover { Success(2) })
    assertEquals(2, Failure(boom).recover { Success(2) }.get())
    assertEquals("default", LogFlows.getOrDefault(Failure(boom), "default"))
    assertEquals(1, LogFlows.getOrDefault(success, "default"))
  }

  @Test(expected = IllegalStateException::class)
  fun getOnFailureThrowsItsError() {
    Failure(boom).get()
  }

  @Test
  fun chainedCallbackComposesLikeTitanAppUsesIt() {
    val parse = { s: Any? -> Success((s as String).toInt()) }
    assertEquals(6, (ChainedCallback(parse, { (it as Int) * 2 }, 4).invoke("3") as Result2).get())
    assertEquals(Failure("odd"), ChainedCallback(parse, { Failure("odd") }, 5).invoke("3"))
  }

  @Test
  fun secondOwnerOfExclusiveLockGetsLockBusyFailure() {
    val lock = ExclusiveLock("hekasdk")
    assertTrue(lock.acquire("first") is Success)

    val busy = lock.acquire("second")
    val error = (busy as Failure2).error as LockBusyError
    assertEquals("first", error.owner)
    assertEquals("hekasdk", error.name)
    // What SyncResult2 does with a busy lock: the error is wrapped by mapWith.
    assertEquals(listOf(error), busy.mapWith { e: RetryError -> listOf(e) }.handle { it })

    lock.release("second")
    assertTrue(lock.acquire("third") is Failure2)
    lock.release("first")
    assertTrue(lock.acquire("third") is Success)
  }
}
