/*
 * Walks one directory step by step, yielding the directory itself first and then each entry from a
 * single listing, and after that null.
 */
package app.filewalk

import java.io.File

class TopDownWalkState(private val walk: FileWalk, root: File):WalkState(root) {
    private var rootVisited: Boolean = false
    private var children: Array<File?>? = null
    private var childIndex = 0

    override fun next(): File? {
        if (!rootVisited) {
            rootVisited = true
            return root
        } else {
            // After all entries of a non-null listing have been returned, every later call gives
            // null.
            if (children != null && childIndex >= children?.size!!) {
                return null
            } else {
                // children are listed only once, on the first step after the root
                if (children == null) {
                    // A null listing leaves children null, so the next call lists again. An empty
                    // listing ends the walk, because the index check above then returns null.
                    children = root.listFiles() as Array<File?>?
                    if (children.isNullOrEmpty()) {
                        return null
                    }
                }

                if (children != null) {
                    return children!![childIndex++]
                }
                return null
            }
        }
    }
}
