/*
 * Value holding the four provisioning URIs (contract, provision, provisioned application and
 * logout) and three indexed operations. equals and hashCode use all seven fields, so two
 * environments match only when every URI and every operation is equal.
 */
package app.json.decode;

import playback.IndexedOperation;

import java.net.URI;

public final class ProvisionEnvironment {
    public final URI contractUrl;
    public final URI provisionUrl;
    public final URI provisionedApplicationUrl;
    public final IndexedOperation brandTransition;
    public final IndexedOperation applicationContract;
    public final IndexedOperation carrierSync;
    public final URI logoutUrl;

    /**
     * Arguments are positional: the first three URIs are contract, provision and provisioned
     * application, and the last is logout. Every argument must be non-null, since equals and
     * hashCode call methods on each field.
     */
    public ProvisionEnvironment(URI uri, URI uri2, URI uri3, IndexedOperation brandTransition, IndexedOperation applicationContract, IndexedOperation carrierSync, URI uri4) {
        this.contractUrl = uri;
        this.provisionUrl = uri2;
        this.provisionedApplicationUrl = uri3;
        this.brandTransition = brandTransition;
        this.applicationContract = applicationContract;
        this.carrierSync = carrierSync;
        this.logoutUrl = uri4;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProvisionEnvironment)) {
            return false;
        }

        ProvisionEnvironment other = (ProvisionEnvironment) o;
        // URI equality is defined by java.net.URI, so, for example, URIs differing only in host
        // case compare equal, while a difference in path case makes them unequal.
        return contractUrl.equals(other.contractUrl)
                && provisionUrl.equals(other.provisionUrl)
                && provisionedApplicationUrl.equals(other.provisionedApplicationUrl)
                && brandTransition.equals(other.brandTransition)
                && applicationContract.equals(other.applicationContract)
                && carrierSync.equals(other.carrierSync)
                && logoutUrl.equals(other.logoutUrl);
    }

    @Override
    public final int hashCode() {
        // Nested form of the 31-multiplier hash: starting from contractUrl, each step multiplies
        // the running total by 31 and adds the next field, with logoutUrl added last. If every
        // field hashed to 1 the result would be 1+31+961+29791+923521+28629151+887503681 =
        // 917087137; larger values wrap around in int arithmetic.
        return logoutUrl.hashCode() + ((carrierSync.hashCode() + ((applicationContract.hashCode() + ((brandTransition.hashCode() + ((provisionedApplicationUrl.hashCode() + ((provisionUrl.hashCode() + (contractUrl.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Fields print in constructor order, with URIs shown through their own toString.
        return "ProvisionEnvironment(contractURL=" + contractUrl + ", provisionURL=" + provisionUrl + ", provisionedApplicationURL=" + provisionedApplicationUrl + ", brandTransition=" + brandTransition + ", getApplicationContract=" + applicationContract + ", carrierSync=" + carrierSync + ", logoutURL=" + logoutUrl + ')';
    }
}
