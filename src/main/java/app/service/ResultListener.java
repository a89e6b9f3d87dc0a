/*
 * Callback that receives a ResultStatus when a result is delivered.
 */
package app.service;

import common.ResultStatus;

public interface ResultListener {
    void onResult(ResultStatus result);
}
