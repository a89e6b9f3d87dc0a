/*
 * Delivers the stored value to the receiver given at invocation: as is, wrapped in Success, or to
 * a ValueSink.
 */
package app.retry

import sinks.ValueSink

class ConstantCallback(private val value: Any?, private val id: Int) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    return when (id) {
      0 -> (p1 as (Any?) -> Unit).invoke(value)
      1 -> (p1 as (Any?) -> Unit).invoke(Success(value))
      else -> (p1 as ValueSink).accept(value)
    }
  }
}
