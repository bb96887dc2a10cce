package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Indexes CA certificates by subject so that the issuer of a certificate can be looked up
 * and checked against the certificate's signature.
 */

class IssuerCertIndex(vararg caCerts: X509Certificate) : CertificateValidator {
    /**
     * Several CA certificates can share one subject name, so each name maps to a set of them.
     */
    private val issuersByPrincipal: Map<X500Principal, Set<X509Certificate>> =
        caCerts.groupBy(
            { it.subjectX500Principal },
            { it },
        ).mapValues { (_, value) -> value.toSet() }

    override fun validate(cert: X509Certificate): X509Certificate? {
        // Returns null when no CA has a matching subject or none of their keys verifies the
        // signature.
        val potentialIssuers = issuersByPrincipal[cert.issuerX500Principal] ?: return null
        return potentialIssuers.find { issuer ->
            try {
                cert.verify(issuer.publicKey)
                true
            } catch (e: Exception) {
                // Not signed by this issuer; try the next one.
                false
            }
        }
    }

    override fun equals(other: Any?) =
        other === this || other is IssuerCertIndex && other.issuersByPrincipal == issuersByPrincipal

    override fun hashCode() = issuersByPrincipal.hashCode()
}
