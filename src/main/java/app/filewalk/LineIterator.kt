/*
 * Iterates over the lines of the source's BufferedReader, reading at most one line ahead.
 */
package app.filewalk

import app.flow.ReaderSource
import java.io.BufferedReader
import java.util.NoSuchElementException

class LineIterator (private val reader:ReaderSource): Iterator<String>{

    private var nextLine:String? = null
    private var done = false

    /**
     * Once readLine returns null, done stays set, so the reader is never read again.
     */
    override fun hasNext(): Boolean {
        if (nextLine ==  null && !done){
            nextLine = (reader.reader as BufferedReader).readLine()
            if (nextLine == null) done = true
        }
        return nextLine != null
    }

    override fun next(): String {
        // Calling next at the end throws NoSuchElementException.
        if (!hasNext()) throw NoSuchElementException()
        val answer = nextLine
        nextLine = null
        return answer!!
    }

}
