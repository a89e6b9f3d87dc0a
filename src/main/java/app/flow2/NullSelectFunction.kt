/*
 * A three-argument function object that ignores its arguments and always returns null.
 */
package app.flow2

object NullSelectFunction
    : ((Any?, Any?, Any?) -> Any?) {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return null
    }
    
}
