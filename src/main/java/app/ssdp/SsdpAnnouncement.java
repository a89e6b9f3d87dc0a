package app.ssdp;

import app.ssdp.message.SsdpMessage;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * Represents a service announcement received via an SSDP NOTIFY message.
 *
 * @property serialNumber unique service name (`USN` header).
 * @property serviceType  notification type (`NT` header).
 * @property location     `LOCATION` header, falling back to `AL`; `null` if both are absent.
 * @property status       NOTIFY subtype taken from the `NTS` header.
 * @property remoteIp     address the message came from.
 */
public final class SsdpAnnouncement {
    public final String serialNumber;
    public final String serviceType;
    public final String location;
    public final SsdpNotifyType status;
    public final InetAddress remoteIp;

    public SsdpAnnouncement(SsdpMessage advertisement) {
        // Only a snapshot of the headers and the address is kept, not the message itself.
        HashMap headers = new HashMap(advertisement.headers);
        this.serialNumber = (String)headers.get("USN");
        this.serviceType = (String)headers.get("NT");
        // status is null when NTS is missing or unrecognized.
        this.status = SsdpNotifyType.parse((String)headers.get("NTS"));
        String locationHeader = (String)headers.get("LOCATION");
        this.location = locationHeader == null? (String)headers.get("AL") : locationHeader;
        this.remoteIp = advertisement.address;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other != null) {
            if(SsdpAnnouncement.class != other.getClass()) {
                return false;
            }
            String otherValue = ((SsdpAnnouncement)other).serialNumber;
            // Unlike SsdpService, missing USN or NT headers are allowed here, and two nulls count
            // as equal.
            if(this.serialNumber != null ? !this.serialNumber.equals(otherValue) : otherValue != null) {
                return false;
            }
            otherValue = ((SsdpAnnouncement)other).serviceType;
            if(this.serviceType != null ? !this.serviceType.equals(otherValue) : otherValue != null) {
                return false;
            }
            // Status is part of identity, so alive and byebye for the same USN are not equal;
            // location and address are ignored.
            return this.status == ((SsdpAnnouncement)other).status;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String text = this.serialNumber;
        int statusHash = 0;
        // Computes 31 * (31 * usnHash + ntHash) + statusHash, counting nulls as 0. For example,
        // hashes 1, 2 and 0 give 31 * 33 = 1023.
        int result = (text == null ? 0 : text.hashCode()) * 0x1F;
        text = this.serviceType;
        result = (text == null ? 0 : text.hashCode()) + result;
        SsdpNotifyType currentStatus = this.status;
        result = (result) * 0x1F;
        if(currentStatus != null) {
            statusHash = currentStatus.hashCode();
        }
        return result + statusHash;
    }

    @Override
    public String toString() {
        return "SsdpServiceAnnouncement{serialNumber=\'" + this.serialNumber + "\', serviceType=\'" + this.serviceType + "\', location=\'" + this.location + "\', status=" + this.status + ", remoteIp=" + this.remoteIp + '}';
    }
}
