/*
 * Creates CallTask objects for an HttpRequest through createCall or createAsyncCall, each given an
 * onFinish callback.
 */
package network;

import functions.Function1;

public interface RequestFactory {
    CallTask createCall(HttpRequest request, Function1 onFinish);
    CallTask createAsyncCall(HttpRequest request, Function1 onFinish);
}
