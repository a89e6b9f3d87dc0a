/*
 * Serializes Java values as JSON through android.util.JsonWriter, acting both as the context
 * object encoders use to write named fields and as the one value encoders use to write bare
 * values. writeValue picks a representation from the runtime type; for objects handled by a
 * registered ObjectEncoder or the fallback, it opens a JSON object and passes itself in, so the
 * encoder writes fields back through the add methods. addObject and map entries go through
 * writeField, which recurses into writeValue, so nested values are written depth first. Every call
 * writes into the same JsonWriter, so the order of add calls is the order of fields in the output.
 */
package codec.json;

import android.util.Base64;
import android.util.JsonWriter;

import codec.Encoder;
import codec.EncodingException;
import codec.FieldDescriptor;
import codec.ObjectEncoder;
import codec.ObjectEncoderContext;
import codec.ValueEncoder;
import codec.ValueEncoderContext;
import codec.proto.ProtoEnum;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final boolean open;
    public final JsonWriter writer;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final MapEntryEncoder fallbackEncoder;
    /**
     * When true, null fields are left out entirely; when false they are written as name:null.
     */
    public final boolean ignoreNulls;

    public JsonValueWriter(Writer jsonWriter, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.open = true;
        this.writer = new JsonWriter(jsonWriter);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNullValues;
    }

    @Override // ObjectEncoderContext
    public final ObjectEncoderContext addDouble(FieldDescriptor field, double value) throws IOException {
        String name = field.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public final ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public final ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException {
        String name = field.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public final ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException {
        String name = field.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public final ObjectEncoderContext addObject(FieldDescriptor field, Object value) throws IOException {
        String name = field.name;
        writeField(value, name);
        return this;
    }

    @Override // ValueEncoderContext
    public final ValueEncoderContext addString(String value) throws IOException {
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.value(value);
        return this;
    }

    @Override // ValueEncoderContext
    public final ValueEncoderContext addBooleanValue(boolean value) throws IOException {
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.value(value);
        return this;
    }

    /**
     * Dispatch order matters: null, Number, arrays, Collection, Map, registered object encoder,
     * registered value encoder, enum, then the fallback encoder; the first match wins.
     */
    public final JsonValueWriter writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            if (obj instanceof Number) {
                jsonWriter.value((Number) obj);
            } else {
                if (obj.getClass().isArray()) {
                    // A byte array becomes one Base64 string rather than a JSON array; flag 2 is
                    // NO_WRAP, so no line breaks are added.
                    if (obj instanceof byte[]) {
                        byte[] bytes = (byte[]) obj;
                        ensureOpen();
                        jsonWriter.value(Base64.encodeToString(bytes, 2));
                    } else {
                        jsonWriter.beginArray();
                        if (obj instanceof int[]) {
                            int[] ints = (int[]) obj;
                            int length = ints.length;
                            for (int i = 0; i < length; i++) {
                                int item = ints[i];
                                jsonWriter.value(item);
                            }
                        } else if (obj instanceof long[]) {
                            long[] longs = (long[]) obj;
                            int length = longs.length;
                            for (int i = 0; i < length; i++) {
                                long item = longs[i];
                                ensureOpen();
                                jsonWriter.value(item);
                            }
                        } else if (obj instanceof double[]) {
                            double[] doubles = (double[]) obj;
                            int length = doubles.length;
                            for (int i = 0; i < length; i++) {
                                double item = doubles[i];
                                jsonWriter.value(item);
                            }
                        } else if (obj instanceof boolean[]) {
                            boolean[] booleans = (boolean[]) obj;
                            int length = booleans.length;
                            for (int i = 0; i < length; i++) {
                                boolean item = booleans[i];
                                jsonWriter.value(item);
                            }
                        } else if (obj instanceof Number[]) {
                            Number[] numbers = (Number[]) obj;
                            int length = numbers.length;
                            for (int i = 0; i < length; i++) {
                                Number item = numbers[i];
                                writeValue(item);
                            }
                        } else {
                            Object[] objects = (Object[]) obj;
                            int length = objects.length;
                            for (int i = 0; i < length; i++) {
                                Object item = objects[i];
                                writeValue(item);
                            }
                        }
                        jsonWriter.endArray();
                    }
                } else {
                    // Collections become arrays in iteration order, with each element going
                    // through writeValue.
                    if (obj instanceof Collection) {
                        Collection collection = (Collection) obj;
                        jsonWriter.beginArray();
                        for (Object item : collection) {
                            writeValue(item);
                        }
                        jsonWriter.endArray();
                    } else if (obj instanceof Map) {
                        Map map = (Map) obj;
                        jsonWriter.beginObject();
                        // Each entry becomes a field of a JSON object; keys must be Strings, and
                        // any other key type is reported as an EncodingException naming the key
                        // and its class.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            Object key = entry.getKey();
                            try {
                                String str = (String) key;
                                Object entryValue = entry.getValue();
                                writeField(entryValue, str);
                            } catch (ClassCastException e) {
                                throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                            }
                        }
                        jsonWriter.endObject();
                    } else {
                        // Lookup uses the exact runtime class, so a subclass does not pick up an
                        // encoder registered for its superclass; object encoders are checked
                        // before value encoders.
                        Class cls = obj.getClass();
                        Encoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(cls);
                        if (objectEncoder != null) {
                            jsonWriter.beginObject();
                            objectEncoder.encode(obj, this);
                            jsonWriter.endObject();
                        } else {
                            Class<?> cls2 = obj.getClass();
                            Encoder valueEncoder = (ValueEncoder) this.valueEncoders.get(cls2);
                            if (valueEncoder != null) {
                                valueEncoder.encode(obj, this);
                            } else if (obj instanceof Enum) {
                                // Enums without a registered encoder are written as their proto
                                // number when they implement ProtoEnum, otherwise as name().
                                if (obj instanceof ProtoEnum) {
                                    ensureOpen();
                                    jsonWriter.value(((ProtoEnum) obj).getNumber());
                                } else {
                                    ensureOpen();
                                    jsonWriter.value(((Enum) obj).name());
                                }
                            } else {
                                // Types with no match go to fallbackEncoder inside an object; a
                                // kind-0 MapEntryEncoder throws EncodingException here, naming the
                                // class.
                                jsonWriter.beginObject();
                                this.fallbackEncoder.encode(obj, this);
                                jsonWriter.endObject();
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Writes the name and then the value; a null field a gives a:null when ignoreNulls is false,
     * and nothing at all, not even the name, when it is true.
     */
    public final JsonValueWriter writeField(Object obj, String name) throws IOException {
        boolean z = this.ignoreNulls;
        JsonWriter jsonWriter = this.writer;
        if (z) {
            if (obj == null) {
                return this;
            }
            ensureOpen();
            jsonWriter.name(name);
            return writeValue(obj);
        }
        ensureOpen();
        jsonWriter.name(name);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        return writeValue(obj);
    }

    /**
     * Checked before writes; throws IllegalStateException when open is false.
     */
    public final void ensureOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
