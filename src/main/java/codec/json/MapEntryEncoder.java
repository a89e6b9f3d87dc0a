/*
 * ObjectEncoder whose behaviour is fixed by kind: kind 1 writes a Map.Entry as an object with
 * MAP_KEY and MAP_VALUE fields, while kind 0 and any other kind throw EncodingException with the
 * object's canonical class name. JsonValueWriter holds one as its fallback encoder for types with
 * no registered encoder.
 */
package codec.json;

import codec.EncodingException;
import codec.ObjectEncoder;
import codec.ObjectEncoderContext;
import codec.proto.ProtoEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override // codec.Encoder
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());

            case 1:
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
                Object key = entry.getKey();
                // The key is added before the value, so the output lists the key field first; both
                // go through addObject and get the context's full value handling.
                objectEncoderContext.addObject(ProtoEncoderContext.MAP_KEY, key);
                Object value = entry.getValue();
                objectEncoderContext.addObject(ProtoEncoderContext.MAP_VALUE, value);
                return;

            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
