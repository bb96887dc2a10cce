/*
 * When the app is created, builds a request from the application and subscribes a new ChatObserver
 * to it through ChatSdkHolder.
 */
package unnamed

import android.app.Application

class ChatSdkInitializer : AppLifecycleCallbacks {
    override fun onAppCreated(application: Application) {
        val request = ChatRequestFactory.create(application)
        ChatSdkHolder.subscribe(request, ChatObserver())
    }
}
