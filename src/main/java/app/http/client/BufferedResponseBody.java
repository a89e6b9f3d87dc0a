/*
 * Length, type and closing pass through to the delegate, while reads go through a buffered wrapper
 * built once over the delegate's source.
 */
package app.http.client;

import java.io.IOException;

/**
 * Response body that delegates to another body and reads its source through a buffer.
 */
public final class BufferedResponseBody extends http.HttpResponseBody {

    public final http.HttpResponseBody delegate;
    public IOException ioError;
    public final streams.BufferedSource bufferedSource;

    public BufferedResponseBody(http.HttpResponseBody delegate) {
        this.delegate = delegate;
        // The wrapper is created eagerly, so the delegate's source is obtained at construction and
        // every source call returns this same buffered instance.
        this.bufferedSource = streams.Buffers.buffer(new ResponseBodySource(this, delegate.source()));
    }

    @Override
    public long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public http.MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public streams.Source source() {
        return this.bufferedSource;
    }
}
