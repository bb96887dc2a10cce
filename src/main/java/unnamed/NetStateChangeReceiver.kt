/*
 * A single ConnectivityManager callback, registered through start, that watches cellular or Wi-Fi
 * networks and passes their state on to the registered NetworkListeners on the main thread.
 * onAvailable notifies at once. onLost and a validated onCapabilitiesChanged instead wait one
 * second on the main handler, then work out the state again from the app context before notifying.
 * All these paths share one listener list, and adding ignores nulls and listeners already present.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.valletia.ai.common.util.hasNetworkTransport
import com.valletia.ai.common.util.isNetworkConnected

object NetStateChangeReceiver : ConnectivityManager.NetworkCallback() {

    private val request: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    private val listeners: MutableList<NetworkListener> = mutableListOf()
    const val TAG = "NetStateChangeReceiver"

    override fun onAvailable(network: Network) {
        notifyListeners(true)
        Logger.info(TAG) { "onAvailable:true" }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // After the delay, notifyLost asks isNetworkConnected rather than assuming the link is
        // down. So losing Wi-Fi while cellular is still up sends onAvailable to the listeners, not
        // onLost.
        getMainHandler().postDelayed({ notifyLost() }, 1000)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            //网络就绪
            getMainHandler().postDelayed({ notifyCapabilitiesChanged(network) }, 1000)
        }
    }

    fun addListener(listener: NetworkListener?) {
        listener ?: return
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: NetworkListener?) {
        listener ?: return
        listeners.remove(listener)
    }

    fun start(context: Context) {
        register(context)
    }

    fun stop(context: Context) {
    }

    fun register(
        context: Context
    ) {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(request, this)
    }

    private fun notifyCapabilitiesChanged(network: Network) {
        val connected = hasNetworkTransport(AppHolder.instance.context, network)
        notifyListeners(connected)
        Logger.info(TAG) { "onCapabilitiesChanged:${hasNetworkTransport(AppHolder.instance.context, network)}" }
    }

    private fun notifyLost() {
        val connected = isNetworkConnected(AppHolder.instance.context)
        notifyListeners(connected)
        Logger.info(TAG) { "onLost:${isNetworkConnected(AppHolder.instance.context)}" }
    }

    /**
     * False calls onLost on every listener and true calls onAvailable, with the loop posted
     * through runOnMainThread.
     */
    fun notifyListeners(connected: Boolean) {
        runOnMainThread {
            if (!connected) {
                for (listener in listeners) {
                    listener.onLost()
                }
            } else {
                for (listener in listeners) {
                    listener.onAvailable()
                }
            }
        }
    }

}
