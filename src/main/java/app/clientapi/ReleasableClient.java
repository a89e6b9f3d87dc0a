/*
 * Client that can also be told to give up what it holds through release().
 */
package app.clientapi;

import api.Client;

public interface ReleasableClient extends Client {
    void release();
}
