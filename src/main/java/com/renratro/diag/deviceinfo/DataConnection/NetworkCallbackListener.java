/*
 * Receives the Boolean outcome of a cellular network request.
 */
package com.renratro.diag.deviceinfo.DataConnection;

interface NetworkCallbackListener {
    void onNetworkCallBack(Boolean status);
}
