/*
 * Runs one call on a worker thread: names the thread after the redacted request URL, enters the
 * call's timeout, fetches the response and passes it to the callback. Whatever happens, the
 * dispatcher is told the call finished and the thread gets its old name back.
 */
package call;

import app.util4.ContinuationIntrinsics;
import app.util4.PlatformLogger;

import httpclient.HttpResponse;
import httpclient.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncCall implements Runnable {

    public final CallImpl call;
    public final ResponseCallback responseCallback;

    public volatile AtomicInteger pendingCalls = new AtomicInteger(0);

    public AsyncCall(CallImpl call, ResponseCallback responseCallback) {
        this.call = call;
        this.responseCallback = responseCallback;
    }

    @Override
    public final void run() {
        String askCall = "OkHttp ".concat(call.originalRequest.url.redact());
        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();

        CallImpl call = this.call;
        currentThread.setName(askCall);
        try {
            call.timeout.enter();

            // Set once the response has been handed to the callback.
            boolean responded = false;
            try {
                HttpResponse result = call.fetchResponse();
                // Set before onResponse, so an IOException thrown by the callback itself is only
                // logged and is not reported a second time through onFailure.
                responded = true;
                responseCallback.onResponse(call, result);
            } catch (IOException e) {
                if (responded) {
                    PlatformLogger.log(4, "Callback failure for " + CallImpl.toLoggableString(call), e);
                } else {
                    responseCallback.onFailure(call, e);
                }
            } catch (Throwable t) {
                // Any other throwable cancels the call. The callback hears of it as an IOException
                // with the original suppressed inside, but only if no response was delivered, and
                // the throwable is then rethrown.
                call.cancel();
                if (!responded) {
                    IOException canceled = new IOException("canceled due to " + t);
                    ContinuationIntrinsics.addSuppressed(canceled, t);
                    responseCallback.onFailure(call, canceled);
                }
                throw t;
            } finally {
                call.client.dispatcher.finished(this);
            }
        } finally {
            currentThread.setName(oldName);
        }
    }
}
