/*
 * Writes a request's content to the given Scheduler2 writer and may throw IOException.
 */
package network;

import java.io.IOException;

import output.Scheduler2;

public interface RequestWriter {
    void write(Scheduler2 writer)  throws IOException;
}
