package app.http.client;

import adapters.WrappingConverter;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

/**
 * Creates converters for {@link Optional} types from the converter of the wrapped type.
 */
public final class OptionalConverterFactory extends ConverterFactory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();

    @Override
    public EncodedPayload create(
            Type type, Annotation[] annotations, HttpResponseMessage retrofit
    ) {
        // Returning null declines any type whose raw type is not Optional.
        if (ValueWriter.getRawType(type) != Optional.class) {
            return null;
        }

        // Get the type argument to Optional.
        Type innerType = ValueWriter.getParameterUpperBound(0, (ParameterizedType) type);
        // The converter for the inner type is looked up first, then wrapped.
        EncodedPayload delegate = retrofit.responseConverter(innerType, annotations);
        return new WrappingConverter(delegate, 7);
    }
}
