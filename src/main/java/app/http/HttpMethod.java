package app.http;

import app.util3.CommonUtils;

/**
 * The order of the constants sets their ordinals. MethodSwitchMap looks the constants up by name,
 * so it is not tied to this order.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE;

    private static final h4.a_2 $ENTRIES = CommonUtils.enumEntries(values());

    public static h4.a_2 getEntries() {
        return $ENTRIES;
    }
}
