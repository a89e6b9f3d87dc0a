/*
 * Callback that receives a ResultStatus when a service reports a status.
 */
package app.service;

import common.ResultStatus;

public interface ErrorListener {
    void onStatus(ResultStatus result);
}
