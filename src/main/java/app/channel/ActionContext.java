/*
 * Context that connects, exposes a URI and parameters, and sends messages.
 */
package app.channel;

import java.net.URI;

public interface ActionContext {

    void connect();

    URI getUri();

    String getParameters();

    void setMethod(String method);

    void send(Message2 message2);
}
