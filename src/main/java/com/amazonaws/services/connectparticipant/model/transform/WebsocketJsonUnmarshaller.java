/*
 * Builds a Websocket from the context's reader, or calls reader.f() and returns null when
 * reader.g() is false. Url and ConnectionExpiry both pass through a_2.i into fields l and m, and
 * every other key goes to reader.f(). The instance method a only forwards to the static method b.
 */
package com.amazonaws.services.connectparticipant.model.transform;

import androidx.collection.a_2;

import com.amazonaws.services.connectparticipant.model.Websocket;
import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.Unmarshaller;
import com.amazonaws.util.json.AwsJsonReader;

class WebsocketJsonUnmarshaller implements Unmarshaller<Websocket, JsonUnmarshallerContext> {
    public static WebsocketJsonUnmarshaller a;

    public WebsocketJsonUnmarshaller() {}

    public static Websocket b(JsonUnmarshallerContext jsonUnmarshallerContext) {
        AwsJsonReader reader = jsonUnmarshallerContext.a;
        if (!reader.g()) {
            reader.f();
            return null;
        }
        Websocket websocket = new Websocket();
        reader.b();
        while (reader.hasNext()) {
            String name = reader.h();
            if (name.equals("Url")) {
                websocket.l = a_2.i(reader);
            } else if (name.equals("ConnectionExpiry")) {
                websocket.m = a_2.i(reader);
            } else {
                reader.f();
            }
        }
        // Keys that never appeared leave their fields at the defaults of a new Websocket.
        reader.a();
        return websocket;
    }

    @Override
    public final Object a(JsonUnmarshallerContext jsonUnmarshallerContext) {
        return b(jsonUnmarshallerContext);
    }
}
