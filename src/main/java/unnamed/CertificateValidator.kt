package unnamed

import java.security.cert.X509Certificate

/**
 * An implementation may return a certificate other than the one it was given.
 */
interface CertificateValidator {
    /**
     * Validate the given certificate.
     *
     * @param cert A certificate
     * @return a certificate, or null
     */
    fun validate(cert: X509Certificate): X509Certificate?
}
