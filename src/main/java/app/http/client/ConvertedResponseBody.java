package app.http.client;

/**
 * A response body that was converted. If a raw reading is expected, the operation throws.
 */
public final class ConvertedResponseBody extends http.HttpResponseBody {
    public final http.MediaType type;
    public final long length;

    public ConvertedResponseBody(http.MediaType type, long length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public long contentLength() {
        return this.length;
    }

    @Override
    public http.MediaType contentType() {
        return this.type;
    }

    @Override
    public streams.Source source() {
        // Type and length stay readable, but a converted body has no raw bytes, so any read
        // attempt fails here.
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
