package app.filewalk

import app.flow.FileSequence
import app.helpers.TaskUtils
import java.io.File

abstract class FileDeleter:TaskUtils() {

    companion object {
        @JvmStatic
        fun deleteRecursively(file: File) {
            // A directory's delete() succeeds only once it is empty, so its entries must come from
            // the walk before it. A failed delete does not stop the loop.
            val sequence = FileSequence(file, Direction.BOTTOM_UP)
            val walk = FileWalk(sequence)
            var result = true
            while (walk.hasNext()) {
                val current = walk.next()
                // a file counts as removed when delete() succeeds or it is already gone
                result = (current.delete() || !current.exists()) && result
            }
        }
    }
}
