/*
 * Maps the NTS header values ssdp:alive, ssdp:byebye and ssdp:update to constants.
 */
package app.ssdp;

/** NOTIFY subtype (`NTS` header) of an SSDP notification. */
public enum SsdpNotifyType {
    ALIVE,
    BYEBYE,
    UPDATE;

    public static SsdpNotifyType parse(String nts) {
        if("ssdp:alive".equals(nts)) {
            return SsdpNotifyType.ALIVE;
        }
        if("ssdp:byebye".equals(nts)) {
            return SsdpNotifyType.BYEBYE;
        }
        // Matching is exact and case-sensitive, so null or any other text yields null.
        return "ssdp:update".equals(nts)? SsdpNotifyType.UPDATE : null;
    }
}
