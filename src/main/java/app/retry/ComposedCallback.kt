/*
 * Subscribes a ChainedCallback to the retrier, pairing the received callback with inner in an
 * order chosen by id.
 */
package app.retry

class ComposedCallback(private val retrier: RetrierHolder, private val inner: (Any?) -> Any?, private val id: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?) {
    p1 as (Any?) -> Any?
    when (id) {
      0 -> retrier.subscribe(ChainedCallback(p1, inner, 1))
      else -> retrier.subscribe(ChainedCallback(inner, p1, 0))
    }
  }
}
