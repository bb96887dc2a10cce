/*
 * Contract for a TLS provider used with OkHttp Protocol lists: configure a socket for a host,
 * report the selected protocol and cleartext support, and state whether it is supported.
 */
package unnamed

import okhttp3.Protocol

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

interface TlsPlatform {

    fun configureTls(sslSocket: SSLSocket, host: String?, protocols: List<Protocol>)

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isCleartextSupported(sslSocket: SSLSocket): Boolean

    /**
     * Defaults to null and false, so implementers opt in to factory-based trust-manager lookup.
     */
    @Throws(IllegalAccessException::class)
    fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

    fun isSupported(): Boolean

    fun isSupportedFactory(sslSocketFactory: SSLSocketFactory): Boolean = false
}
