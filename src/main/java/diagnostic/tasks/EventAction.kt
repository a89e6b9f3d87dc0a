/*
 * Callback whose fixed kind picks how the argument is cast and handled: it either sets a method
 * and connects, connects, reports an exception through ErrorReporter, or fails the context through
 * Navigator.
 */
package diagnostic.tasks

import com.renratro.titan.serialization.EncoderError
import app.retry.Result2
import app.channel.ActionContext
import app.channel.Navigator
import reporting.ErrorReporter

class EventAction(private val callback: ActionContext,
	private val kind: Int): (Any?) -> Unit {

	override fun invoke(p1: Any?) {
		when (kind) {
			0 -> {
				val checked = p1 as String
				callback.setMethod(checked)
				callback.connect()
			}

			8 -> {
				val checked = p1 as Boolean
				callback.connect()
			}

			9,
			5,
			7,
			3, 4, 6, 10, 13, 14 -> {
				val checked = p1 as Exception
				ErrorReporter.reportError(callback, checked)
			}

			1 -> {
				val checked = p1 as EncoderError
				Navigator.failWithException(callback, checked)
			}

			// A Result2 failure goes to kind 10, which reports the exception. A success goes to
			// kind 12, which connects without reading the value.
			2 -> {
				val other = p1 as Result2
				other.onFailure(EventAction(callback, 10)).onSuccess(EventAction(callback, 12))
			}

			11 -> {
				val coalesced = p1 as Result2
				// Failures go to kind 7, which reports them, and successes go to kind 8, which
				// connects.
				coalesced.onFailure(EventAction(callback, 7)).onSuccess(EventAction(callback, 8))
			}

			12 -> {
				callback.connect()
			}

			15 -> {
				val checked = p1 as String
				callback.setMethod(checked)
				callback.connect()
			}

			else -> {
				val checked = p1 as Exception
				Navigator.failWithException(callback, checked)
			}
		}
	}
}
