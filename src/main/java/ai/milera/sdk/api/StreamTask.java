/*
 * Packs a no-argument WixiApiConsumer operation into a Runnable: kind 0 runs submitStreamTask on
 * the stored consumer.
 */
package ai.milera.sdk.api;

public final class StreamTask implements Runnable {
    // Selects which consumer operation run() performs.
    public final int kind;
    public final WixiApiConsumer consumer;

    public StreamTask(WixiApiConsumer wixiApiConsumer, int i) {
        this.kind = i;
        this.consumer = wixiApiConsumer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                WixiApiConsumer.submitStreamTask(this.consumer);
                return;
            // Every kind other than 0, negatives included, runs runPostAvailable.
            default:
                WixiApiConsumer.runPostAvailable(this.consumer);
                return;
        }
    }
}
