/*
 * Combines two callbacks in a way chosen by id: subscribing to a RetrierHolder or a Completable's
 * source, piping one callback's output into the other, or mapping and flat-mapping a Result2.
 */
package app.retry

class ChainedCallback(private val first: (Any?) -> Any?, private val second: (Any?) -> Any?, private val id: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (id) {
      0 -> {
        (first.invoke(p1) as RetrierHolder).subscribe(second)
        Unit
      }
      1 -> {

        // Id 1 runs second first and feeds its result to first, returning Unit regardless.
        val result = second.invoke(p1)
        first.invoke(result)
        Unit
      }
      2 -> {
        (first.invoke(p1 as Exception) as Completable).source.subscribe(second)
        Unit
      }
      3 -> {
        (first.invoke(p1) as Completable).source.subscribe(second)
        Unit
      }
      4 -> (first.invoke(p1) as Result2).map(second)
      5 -> (first.invoke(p1) as Result2).flatMap(second)
      else -> {
        val mapped = (p1 as Result2).map(second)
        first.invoke(mapped)
        Unit
      }
    }
  }
}
