/*
 * Turns a bind outcome into a status for the service's errorListener: a failure forwards the given
 * ResultStatus, and success reports ResultStatus.OK and returns true.
 */
package app.service;

import android.os.Bundle;

import common.ResultStatus;

public final class BindResultHandler extends BaseResultHandler {
    public final ServiceClient service;

    public BindResultHandler(
            ServiceClient service, int resultCode, Bundle samplerResult) {
        super(service, resultCode, samplerResult);
        this.service = service;
    }

    @Override
    public void handleFailure(ResultStatus result) {
        service.errorListener.onStatus(
                result);
        System.currentTimeMillis();
    }

    @Override
    public boolean handleSuccess() {
        service.errorListener.onStatus(
                ResultStatus.OK);
        return true;
    }
}
