/*
 * Groups consent categories into two kinds: STORAGE holds ad and analytics storage, and DMA holds
 * only ad user data.
 */
package app.flags;

public enum ConsentType {
    STORAGE(ConsentCategory.AD_STORAGE, ConsentCategory.ANALYTICS_STORAGE),
    DMA(ConsentCategory.AD_USER_DATA);

    private final ConsentCategory[] types;

    private ConsentType(ConsentCategory... types) {
        this.types = types;
    }

    public final ConsentCategory[] getTypes() {
        return this.types;
    }

    /**
     * Returns the same stored array as getTypes, so both callers share it.
     */
    public final ConsentCategory[] getSupportedTypes() {
        return this.types;
    }
}
