/*
 * Walks one directory step by step, yielding each entry from a single listing and then the
 * directory itself, and after that null.
 */
package app.filewalk

import java.io.File

class BottomUpWalkState(private val walk: FileWalk, root: File):WalkState(root) {
    private var rootVisited: Boolean = false
    private var children: Array<File?>? = null
    private var childIndex = 0
    private var listFailed = false

    override fun next(): File? {
        // The directory is listed only once. If listFiles returns null, for a non-directory or an
        // I/O error, listFailed stops retries and the walk yields only root.
        if (!listFailed && children == null) {
            children = root.listFiles() as Array<File?>?
            if (children == null) {
                listFailed = true
            }
        }
        if (children?.size != null && childIndex < children?.size!!) {
            return children!![childIndex++]
        }
        if (!rootVisited) {
            rootVisited = true
            return root
        } else {
            return null
        }
    }
}
