package app.retry

/**
 * A failed outcome carrying its error; every success-side operation passes it through.
 */
open class Failure2(val error: Any?) : Result2() {
  val exception: Any?
    get() = error

  /** A failure has no value: its error is thrown. */
  override fun get(): Any? {
    throw error as? Throwable ?: IllegalStateException(error.toString())
  }

  override fun map(success: (Any?) -> Any?): Result2 = this

  override fun mapFailure(failure: (Any?) -> Any?): Result2 = Failure2(failure.invoke(error))

  override fun recover(completable: (Any?) -> Any?): Result2 = completable.invoke(error) as Result2

  override fun onSuccess(nextAction: (Any?) -> Any?): Result2 = this

  override fun ignoreFailure(): Result2 = Success(Unit)

  override fun equals(other: Any?): Boolean = other is Failure2 && other.error == error

  override fun hashCode(): Int = error.hashCode()

  override fun toString(): String = "Failure(error=$error)"
}
