/*
 * Parses a JSON object from the context's reader into a StartAttachmentUploadResult. The
 * AttachmentId value goes into field l, and the UploadMetadata value is handed to
 * UploadMetadataJsonUnmarshaller and stored in field m. Every other key goes to reader.f().
 */
package com.amazonaws.services.connectparticipant.model.transform;

import com.amazonaws.services.connectparticipant.model.StartAttachmentUploadResult;
import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.SimpleTypeJsonUnmarshallers$StringJsonUnmarshaller;
import com.amazonaws.transform.Unmarshaller;
import com.amazonaws.util.json.AwsJsonReader;

public class StartAttachmentUploadResultJsonUnmarshaller implements Unmarshaller<StartAttachmentUploadResult, JsonUnmarshallerContext> {
    @Override
    public final Object a(JsonUnmarshallerContext context) {
        StartAttachmentUploadResult startAttachmentUploadResult = new StartAttachmentUploadResult();
        AwsJsonReader reader = context.a;
        reader.b();
        while (reader.hasNext()) {
            String name = reader.h();
            if (name.equals("AttachmentId")) {
                SimpleTypeJsonUnmarshallers$StringJsonUnmarshaller.b();
                startAttachmentUploadResult.l = reader.e();
            } else if (name.equals("UploadMetadata")) {
                if (UploadMetadataJsonUnmarshaller.a == null) {
                    UploadMetadataJsonUnmarshaller.a = new UploadMetadataJsonUnmarshaller();
                }
                // The nested parse reads from the same context. It returns null when its
                // reader.g() check fails, which leaves m null.
                startAttachmentUploadResult.m = UploadMetadataJsonUnmarshaller.b(context);
            } else {
                reader.f();
            }
        }
        reader.a();
        // Any field whose key never appeared keeps the default value it had when the result was
        // constructed.
        return startAttachmentUploadResult;
    }
}
