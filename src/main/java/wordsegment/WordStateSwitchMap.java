/*
 * Maps WordState ordinals to fixed case numbers: BEGINNING 1, AFTER_DOT 2, MIDDLE 3. These numbers
 * differ from declaration order, where MIDDLE comes second. A constant missing at run time leaves
 * its slot at 0.
 */
package wordsegment;

public abstract class WordStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[WordState.values().length];
        try {
            iArr[WordState.BEGINNING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[WordState.AFTER_DOT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[WordState.MIDDLE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
