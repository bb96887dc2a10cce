package unnamed

import android.app.Application

/** What a chat subscription is made for: this app's package and process. */
data class ChatRequest(val packageName: String, val processName: String?)

object ChatRequestFactory {
    fun create(application: Application): ChatRequest =
        ChatRequest(application.packageName, getCurrentProcessName())
}

/** Observes the chat of the request it is subscribed to. */
open class ChatObserver

/**
 * The chat subscriptions of this process.
 */
object ChatSdkHolder {
    private val observers = mutableMapOf<ChatRequest, MutableList<ChatObserver>>()

    @Synchronized
    fun subscribe(request: ChatRequest, observer: ChatObserver) {
        observers.getOrPut(request) { mutableListOf() }.add(observer)
    }
}
