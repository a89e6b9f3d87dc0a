package webloader

import app.retry.Completable
import app.retry.Failure
import app.retry.Success
import androidx.core.content.ContextCompat
import app.net.probe.Logger2
import java.io.File

/**
 * Unpacks the bundled web app (assets `www/`) into the primary external files directory, where
 * the host looks for a downloaded index.html first; the outcome is the folder (kind 18).
 */
class ContentLoader(val content: Logger2, val kind: Int) : () -> Completable {

    override fun invoke(): Completable = Completable { callback ->
        @Suppress("UNCHECKED_CAST")
        val done = callback as (Any?) -> Any?
        done(try {
            val target = ContextCompat.getExternalFilesDirs(content.context, null)[0]
            copy("www", target)
            Success(target)
        } catch (e: Exception) {
            Failure(e)
        })
    }

    private fun copy(path: String, target: File) {
        val assets = content.context.assets
        for (name in assets.list(path) ?: emptyArray()) {
            val child = "$path/$name"
            val out = File(target, name)
            if (assets.list(child).isNullOrEmpty()) {
                assets.open(child).use { input -> out.outputStream().use { input.copyTo(it) } }
            } else {
                out.mkdirs()
                copy(child, out)
            }
        }
    }
}
