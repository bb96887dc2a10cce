/*
 * Starts Sensors Analytics when the app is created and keeps its login id in step with the app's
 * login state. The SDK is set up and started inside TaskRunner.execute. A user who is already
 * logged in is logged in to the SDK at once, and a listener does the same for each later login.
 */
package unnamed

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class SensorDataInitTask : AppLifecycleCallbacks {
    companion object {
        const val sensorsDataUrl = "https://analytics.example:8108/sa?project=plg"
    }

    override fun onAppCreated(application: Application) {
        TaskRunner.execute {
            val saConfigOptions = SAConfigOptions(sensorsDataUrl)
            saConfigOptions.enableTrackPageLeave(true, true)
            .enableLog(false)
            .enableTrackAppCrash()
            // bitmask of the auto-tracked event types
            .setAutoTrackEventType(11)
            .enableAutoAddChannelCallbackEvent(true)
            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions)

            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()//开启Fragment页面自动浏览采集
        }
        if(ServiceLocator.get(LoginService::class.java).isLoggedIn()){
          // A null userId becomes an empty string.
          SensorsDataAPI.sharedInstance().login(ServiceLocator.get(LoginService::class.java).user?.userId?:"")
        }

        // The listener is added whether or not a user is logged in at this point.
        ServiceLocator.get(LoginService::class.java).addLoginListener(SensorDataLoginListener())
    }

    class SensorDataLoginListener : AccountListener {
        override fun onLogin(user: UserInfo) {
            SensorsDataAPI.sharedInstance().login(user.userId ?: "")
        }

        /**
         * Logout leaves the SDK's login id as it is.
         */
        override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
        }

    }
}
