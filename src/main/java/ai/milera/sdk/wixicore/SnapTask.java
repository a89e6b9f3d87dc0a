/*
 * Runs one of two static WixiSnap actions for a given snap: kind 0 calls runCancel, and any other
 * kind calls awaitLatchesAndLog.
 */
package ai.milera.sdk.wixicore;

public final class SnapTask implements Runnable {

    // Selects which snap action run() performs.
    public final int kind;

    public final WixiSnap snap;

    public SnapTask(WixiSnap snap, int kind) {
        this.kind = kind;
        this.snap = snap;
    }

    @Override
    public final void run() {
        // Any value other than 0, including negatives, takes the default branch.
        switch (kind) {
            case 0:
            {
                WixiSnap.runCancel(snap);
                return;
            }
            default:
            {
                WixiSnap.awaitLatchesAndLog(snap);
                return;
            }
        }
    }

}
