/*
 * Maps each LazyThreadSafetyMode ordinal to a fixed case number: SYNCHRONIZED 1, PUBLICATION 2,
 * NONE 3, so switches do not depend on declaration order. Each store is guarded against
 * NoSuchFieldError, and a constant missing at run time leaves its slot at 0.
 */
package lazy;

public abstract class LazyModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LazyThreadSafetyMode.values().length];
        try {
            iArr[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
