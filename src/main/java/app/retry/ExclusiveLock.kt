package app.retry

import java.util.concurrent.atomic.AtomicReference

/**
 * A non-reentrant lock held by at most one owner name at a time.
 */
class ExclusiveLock(private val name: String) {
  private val currentOwner = AtomicReference<String?>(null)

  fun acquire(owner: String): Result2 {
    // The loop repeats only if the owner was cleared between the failed swap and the read.
    while (!currentOwner.compareAndSet(null, owner)) {
      if (currentOwner.get() != null) {
        // Acquire fails right away with the current holder named; it never waits.
        return Failure(LockBusyError(name, currentOwner.get()))
      }
    }

    return Success(Unit)
  }

  fun release(owner: String) {

    // Releasing a lock that nobody holds does nothing.
    if(currentOwner.get() == null) return

    while (!currentOwner.compareAndSet(currentOwner.get()?.takeIf { it == owner } ?: owner, null)) {
      // Owners are compared by value, so an equal but distinct string is treated as the same
      // owner.
      if (currentOwner.get() != owner) {
        // The error is built but not thrown, so a release by another owner is ignored.
        LockBusyError(name, currentOwner.get())
        return
      }
    }
  }
}
