package app.http;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

/**
 * The order of the constants sets their ordinals. MethodSwitchMap looks the constants up by name,
 * so it is not tied to this order.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE;

    private static final EnumEntries $ENTRIES = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
