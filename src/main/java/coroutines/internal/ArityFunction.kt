package coroutines.internal

import kotlin.jvm.internal.Lambda

// Base for single-argument function objects created with arity 0
abstract class ArityFunction protected constructor() : Lambda<Any?>(0), (Any?) -> Any?
