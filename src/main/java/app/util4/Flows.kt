/*
 * Abstract labeled base class with a static helper that formats a route as text.
 */
package app.util4

import bridge.UriGenerator

abstract class Flows {
    abstract fun getLabel(): String

    companion object {
        /**
         * Also callable from Java as a static method on Flows.
         */
        @JvmStatic
        fun describeRoute(route: UriGenerator): String {
            return "W -> N: ${route.name} ${route.source.describe()}"
        }
    }
}
