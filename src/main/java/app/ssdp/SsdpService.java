package app.ssdp;

import app.ssdp.message.SsdpMessage;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * Snapshot of a service discovered via SSDP.
 *
 * @property serialNumber unique service name (`USN` header).
 * @property serviceType  service type (`ST` header).
 * @property location     `LOCATION` header, falling back to `AL`; `null` if both are absent.
 * @property remoteIp     address the message came from.
 * @property response     the raw [SsdpMessage] used to construct this instance.
 */
public final class SsdpService {
    public final String serialNumber;
    public final String serviceType;
    public final String location;
    public final InetAddress remoteIp;
    public final SsdpMessage response;

    public SsdpService(SsdpMessage response) {
        // Copied so that the lookups below read a snapshot of the message's header map.
        HashMap headers = new HashMap(response.headers);
        this.serialNumber = (String)headers.get("USN");
        this.serviceType = (String)headers.get("ST");
        String locationHeader = (String)headers.get("LOCATION");
        this.location = locationHeader == null? (String)headers.get("AL") : locationHeader;
        this.remoteIp = response.address;
        this.response = response;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other != null) {
            if(SsdpService.class != other.getClass()) {
                return false;
            }
            // Identity is USN plus ST only; location, address and response are ignored, so the
            // same service seen from another address is equal. A missing USN or ST on this
            // instance throws NullPointerException.
            if(!this.serialNumber.equals(((SsdpService)other).serialNumber)) {
                return false;
            }
            return this.serviceType.equals(((SsdpService)other).serviceType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: 31 * USN hash + ST hash. It also throws if either header was missing.
        return this.serviceType.hashCode() + this.serialNumber.hashCode() * 0x1F;
    }

    @Override
    public String toString() {
        return "SsdpService{serialNumber=\'" + this.serialNumber + "\', serviceType=\'" + this.serviceType + "\', location=\'" + this.location + "\', remoteIp=" + this.remoteIp + '}';
    }
}
