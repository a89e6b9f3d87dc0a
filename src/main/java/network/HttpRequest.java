package network;

import com.renratro.titan.subsystems.networking.HTTPMethod;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public interface HttpRequest {
    HTTPMethod getHttpMethod();
    Map getHeaders();
    /**
     * May throw MalformedURLException while building the encoded payload list.
     */
    List encodePayloads() throws MalformedURLException;
    URI getBaseURL();
}
