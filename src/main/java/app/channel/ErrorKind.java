package app.channel;

import app.util3.CommonUtils;
import kotlin.enums.EnumEntries;

public enum ErrorKind {
    operation("OPERATION"),
    busy("BUSY");

    /**
     * Built once from values(), so entries follow declaration order: operation, then busy.
     */
    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    /**
     * An uppercase string, separate from the lowercase constant name.
     */
    private final String rawValue;

    ErrorKind(String rawValue) {
        this.rawValue = rawValue;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
