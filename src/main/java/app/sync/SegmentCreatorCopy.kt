/*
 * Another function reference with the same label and the same behaviour as SegmentCreator: each
 * call returns a new SemaphoreSegment built from a Number and a nullable segment.
 */
package app.sync

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentCreatorCopy(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // toLong converts whatever Number arrives in p1.
        return SemaphoreSegment((p1 as Number).toLong(), p2 as SemaphoreSegment?, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SegmentCreatorCopy(2, LogEvent::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
