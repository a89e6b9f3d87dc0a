/*
 * Recognises error responses whose b value is exactly "ValidationException" and builds them
 * through the JsonErrorUnmarshaller base class. The ValidationException class passed to the
 * superclass constructor decides the exception type produced.
 */
package com.amazonaws.services.connectparticipant.model.transform;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.services.connectparticipant.model.ValidationException;
import com.amazonaws.transform.JsonErrorUnmarshaller;

import java.lang.reflect.InvocationTargetException;

public class ValidationExceptionUnmarshaller extends JsonErrorUnmarshaller {
    public ValidationExceptionUnmarshaller() {
        super(ValidationException.class);
    }

    @Override
    public final Object a(Object jsonErrorResponse) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The argument is cast first, so any object other than a JsonErrorResponse fails with
        // ClassCastException.
        return a((JsonErrorResponseHandler.JsonErrorResponse) jsonErrorResponse);
    }

    @Override
    public final boolean b(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) {
        // The comparison is exact and case-sensitive, and a null b value throws
        // NullPointerException.
        return jsonErrorResponse.b.equals("ValidationException");
    }

    @Override
    public final AmazonServiceException a(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return super.a(jsonErrorResponse);
    }
}
