package app.ssdp;

/** Callback interface for SSDP discovery results. */
public interface SsdpListener {
    void onFailed(Exception exception);

    /**
     * NOTIFY-based announcements carry a status, which discovered services lack.
     */
    void onServiceAnnouncement(SsdpAnnouncement ssdpAnnouncement);

    void onServiceDiscovered(SsdpService ssdpService);
}
