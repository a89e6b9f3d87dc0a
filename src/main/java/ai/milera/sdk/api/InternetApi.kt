/*
 * Declares one parameterless call, bound to the root path "/", returning c_2 of String.
 */
package ai.milera.sdk.api

import K6.c_2
import M6.o

interface InternetApi {
    @o("/")
    fun postToInternet() : c_2<String>
}
