/*
 * Looks up the issuing CA among a fixed set by matching the CA subject to the certificate issuer
 * name, then keeps the first candidate whose key verifies the signature.
 */
package truststore

import java.security.cert.X509Certificate

class IssuerCertFinder(vararg caCerts: X509Certificate) : CertIssuerFinder {

    val certsByIssuer = caCerts
        .groupBy { it.subjectX500Principal }
        .mapValues { it.value.toSet() }

    override fun findIssuer(certificate: X509Certificate) =
        certsByIssuer[certificate.issuerX500Principal]
            ?.firstOrNull { caCert ->
                try {
                    // Any exception from verify means not the issuer; if no candidate verifies,
                    // the result is null.
                    certificate.verify(caCert.publicKey)
                    true
                } catch (cip: Exception) {
                    false
                }
            }

    override fun equals(other: Any?) =
        other === this || (other is IssuerCertFinder && other.certsByIssuer == certsByIssuer)

    override fun hashCode() = certsByIssuer.hashCode()
}
