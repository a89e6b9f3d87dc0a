/*
 * Direction of an action argument; UpnpResponseParser reads only arguments whose direction is out.
 */
package upnp;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum Direction {
    in,
    out;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
