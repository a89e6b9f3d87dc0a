package app.resource

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.URLConnection

object ResourceLoader {
    /**
     * Attempts to open a resource for reading and returns an InputStream
     * If the resource is not found, null will be returned
     */
    fun openResource(path: String): InputStream? {
        // The class loader can be null, as with the bootstrap loader, so the system loader is
        // tried instead.
        val classLoader: ClassLoader? = ResourceLoader::class.java.classLoader
        if (null == classLoader) {
            // This branch skips Firebase instrumentation and returns null if nothing is found.
            return ClassLoader.getSystemResourceAsStream(path)
        } else {
            val url = classLoader.getResource(path)
            if (null == url) {
                return null
            } else {
                val instrumentedUrlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                // Caching is turned off so every open reads the resource again.
                instrumentedUrlConnection.useCaches = false
                return instrumentedUrlConnection.inputStream
            }
        }
    }
}
