/*
 * Builds an UploadMetadata from the context's reader, or calls reader.f() and returns null when
 * reader.g() is false. Url and UrlExpiry both pass through a_2.i into fields l and m.
 * HeadersToInclude becomes a string-valued map in field n. The static method b does all the work:
 * the instance method a only forwards to it, and callers create the static field a lazily.
 */
package com.amazonaws.services.connectparticipant.model.transform;

import androidx.collection.a_2;

import com.amazonaws.services.connectparticipant.model.UploadMetadata;
import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.MapUnmarshaller;
import com.amazonaws.transform.SimpleTypeJsonUnmarshallers$StringJsonUnmarshaller;
import com.amazonaws.transform.Unmarshaller;
import com.amazonaws.util.json.AwsJsonReader;

class UploadMetadataJsonUnmarshaller implements Unmarshaller<UploadMetadata, JsonUnmarshallerContext> {
    public static UploadMetadataJsonUnmarshaller a;

    public UploadMetadataJsonUnmarshaller() {}

    public static UploadMetadata b(JsonUnmarshallerContext jsonUnmarshallerContext) {
        AwsJsonReader reader = jsonUnmarshallerContext.a;
        // The null case is why callers such as StartAttachmentUploadResultJsonUnmarshaller can end
        // up storing null rather than an empty UploadMetadata.
        if (!reader.g()) {
            reader.f();
            return null;
        }
        UploadMetadata uploadMetadata = new UploadMetadata();
        reader.b();
        while (reader.hasNext()) {
            String name = reader.h();
            if (name.equals("Url")) {
                uploadMetadata.l = a_2.i(reader);
            } else if (name.equals("UrlExpiry")) {
                uploadMetadata.m = a_2.i(reader);
            } else if (name.equals("HeadersToInclude")) {
                // A new MapUnmarshaller with string values is created each time this key appears,
                // and it is given the whole context rather than only the reader.
                uploadMetadata.n = new MapUnmarshaller<>(SimpleTypeJsonUnmarshallers$StringJsonUnmarshaller.b()).a(jsonUnmarshallerContext);
            } else {
                reader.f();
            }
        }
        reader.a();
        return uploadMetadata;
    }

    @Override
    public final Object a(JsonUnmarshallerContext jsonUnmarshallerContext) {
        return b(jsonUnmarshallerContext);
    }
}
