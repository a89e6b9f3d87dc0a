package app.clientapi;

import common.ObjectUtils;

import java.util.Arrays;

public final class NoOptions {
    public static final NoOptions DEFAULT = new NoOptions();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoOptions)) return false;
        // Each areEqual call compares null with null, so any two NoOptions instances are equal
        // once the type check passes.
        return ObjectUtils.areEqual(null, null)
                && ObjectUtils.areEqual(null, null)
                && ObjectUtils.areEqual(null, null)
                && ObjectUtils.areEqual(null, null)
                && ObjectUtils.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed array of Boolean.FALSE and null entries, so every instance
        // gets the same value, which keeps hashCode consistent with equals.
        Object[] objArr = new Object[9];
        Boolean valueOf = Boolean.FALSE;
        objArr[0] = valueOf;
        objArr[1] = valueOf;
        objArr[2] = null;
        objArr[3] = valueOf;
        objArr[4] = valueOf;
        objArr[5] = null;
        objArr[6] = null;
        objArr[7] = null;
        objArr[8] = null;
        return Arrays.hashCode(objArr);
    }
}
