/*
 * Wraps a WixiApiConsumer batch operation in a Runnable so it can be handed to an executor. Kind 0
 * makes run() call syncBatch; any other value calls enqueueBatch. Both calls get the stored
 * consumer and request.
 */
package ai.milera.sdk.api;

public final class BatchTask implements Runnable {
    // Selects which consumer operation run() performs.
    public final int kind;
    public final BatchDiscoveryRequest batchRequest;
    public final WixiApiConsumer consumer;

    public BatchTask(WixiApiConsumer wixiApiConsumer, BatchDiscoveryRequest batchDiscoveryRequest, int i) {
        this.kind = i;
        this.consumer = wixiApiConsumer;
        this.batchRequest = batchDiscoveryRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                WixiApiConsumer.syncBatch(this.consumer, this.batchRequest);
                break;
            default:
                WixiApiConsumer.enqueueBatch(this.consumer, this.batchRequest);
                break;
        }
    }
}
