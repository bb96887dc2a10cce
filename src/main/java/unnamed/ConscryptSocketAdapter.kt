package unnamed

import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : TlsPlatform {
    override val isSupported: Boolean
        get() = PlatformSupport.isAvailable()

    /**
     * True only for Conscrypt sockets; the Conscrypt calls below are gated on this.
     */
    override fun isCleartextSupported(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (isCleartextSupported(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (isCleartextSupported(sslSocket)) {
            // Non-Conscrypt sockets get neither session tickets nor application protocols.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            val protocolsArray = ProtocolEncoder.encode(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, protocolsArray)
        }
    }

    companion object {
        val factory: SocketAdapter.Factory = object : SocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // A socket is claimed only when the platform check passes and the socket is
                // Conscrypt's own.
                return PlatformSupport.isAvailable() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): TlsPlatform = ConscryptSocketAdapter()
        }
    }
}
