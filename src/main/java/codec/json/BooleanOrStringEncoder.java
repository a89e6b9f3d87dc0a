/*
 * Writes a bare value through a ValueEncoderContext, with the kind fixed at construction: kind 0
 * treats the object as a String, and every other kind treats it as a Boolean. The cast throws
 * ClassCastException when the object does not match the chosen kind.
 */
package codec.json;

import codec.ValueEncoder;
import codec.ValueEncoderContext;

import java.io.IOException;

public final class BooleanOrStringEncoder implements ValueEncoder {
    public final int kind;

    public BooleanOrStringEncoder(int kind) {
        this.kind = kind;
    }

    @Override // codec.Encoder
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ((ValueEncoderContext) context).addString(str);
                return;

            default:
                Boolean bool = (Boolean) obj;
                ValueEncoderContext valueEncoderContext = (ValueEncoderContext) context;
                valueEncoderContext.addBooleanValue(bool);
                return;
        }
    }
}
