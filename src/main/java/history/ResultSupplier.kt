/*
 * Each get call invokes the Result2 producer anew, wraps the result in an OptionSupplier, then
 * wraps that in a FlowableRetry.
 */
package history

import supplier.OptionSupplier

import retry.FlowableRetry

import app.retry.Result2

import producer.Producer

import provider.Supplier2

class ResultSupplier<U : Any>(val factory: Producer<Result2>) : Supplier2<Any> {
    /**
     * The declared return type is Any, so callers must cast to use the FlowableRetry.
     */
    override fun get(): Any {
        return factory()
            .let { OptionSupplier(it, 12) }
            .let { FlowableRetry(it, 1) }
    }
}
