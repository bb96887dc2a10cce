/*
 * Sets up Umeng push and keeps a uid alias matched to the account. start runs configurePush on a
 * background coroutine, runs it again on each login, deletes the alias on logout and reports app
 * start to PushAgent from the next started activity. configurePush registers the device, then
 * enables push and sets the alias. Clicks that carry a custom action reach handleMessageClick on
 * the resumed BaseActivity, which sends analytics and routes the message's url.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import com.umeng.message.entity.UMessage
import com.valletia.ai.common.ui.activity.BaseActivity
import com.valletia.ai.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushInitHelper {

    /**
     * add chooses between setAlias and deleteAlias. Both use the uid alias type and only log the
     * result, so a failed call is not retried.
     */
    private fun updateAlias(context: Context, add: Boolean, alias: String?) {
        val pushAgent = PushAgent.getInstance(context)
        if (add) {
            pushAgent.setAlias(alias, ALIAS_TYPE) { isSuccess, message ->
                Logger.e(LOG_TAG) { "setAlias success = $isSuccess, message = $message" }
            }
        } else {
            pushAgent.deleteAlias(alias, ALIAS_TYPE) { isSuccess, message ->
                Logger.e(LOG_TAG) { "deleteAlias success = $isSuccess, message = $message" }
            }
        }
    }

    /**
     * Handles a clicked push message: reports it and opens the url it carries.
     */
    fun AppCompatActivity.handleMessageClick(
        msg: UMessage,
        transitions: (() -> Unit)? = null
    ) {
        val body = msg.raw.toString()
        Logger.e(LOG_TAG) { "receive message, body: $body" }
        // An empty raw body skips analytics, routing and the transitions callback entirely.
        if(body.isNotEmpty()){
            // A missing url becomes an empty string, which is still reported and passed to the
            // router.
            val url = msg.extra["url"] ?: ""
            AnalyticsEvent("push_click")
                .putString("url", url)
                .putString("push_id", msg.msg_id)
                .send()
            ServiceLocator.get(UrlRouter::class.java).route(this, url)
            transitions?.invoke()
        }
    }

    companion object {
        const val ALIAS_TYPE = "uid"

        const val LOG_TAG = "Push"

    }

    fun start(context: Context) {
        // 友盟 Push 只需要在默认进程中注册
        if (UMUtils.isMainProgress(context)) {
            initUmengPush(context)

            ServiceLocator.get(LoginService::class.java).addListener(object : AccountListener {
                override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
                    // A null uid ends onLogout early through return, so no alias is deleted.
                    updateAlias(context, false, user.uid ?: return)
                }

                override fun onLogin(user: UserInfo) {
                    // Each login repeats the whole setup, so the device registers again and the
                    // alias is set from the current userId.
                    initUmengPush(context)
                }
            })

            onNextActivityStarted { activity ->
                notifyAppStart(activity)
                true
            }
        }
    }

    private fun initUmengPush(context: Context) {
        // configurePush runs off the main thread, on a new scope created for each call.
        CoroutineScope(Dispatchers.IO).launch {
            configurePush(context)
        }
    }

    private fun configurePush(context: Context) {
        val pushAgent = PushAgent.getInstance(context)
        pushAgent.resourcePackageName = context.packageName
        pushAgent.displayNotificationNumber = 0
        pushAgent.notificationOnForeground = true

        //设置通知点击处理
        pushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context?, message: UMessage?) {
                if (message == null) return
                val actvity = AppFrontBackHelper.getResumedActivity()
                // The click is dropped when no activity is resumed or it is not a BaseActivity,
                // since handleMessageClick needs an AppCompatActivity receiver.
                if (actvity !is BaseActivity) return
                actvity.handleMessageClick(message)
            }

            // These click paths keep the library's default handling and only add a log line.
            override fun dismissNotification(context: Context, msg: UMessage) {
                super.dismissNotification(context, msg)
                Logger.e(LOG_TAG) { "click dismissNotification: ${msg.raw}" }
            }

            override fun launchApp(context: Context, msg: UMessage) {
                super.launchApp(context, msg)
                Logger.e(LOG_TAG) { "click launchApp: ${msg.raw}" }
            }

            override fun openActivity(context: Context, msg: UMessage) {
                super.openActivity(context, msg)
                Logger.e(LOG_TAG) { "click openActivity: ${msg.raw}" }
            }
        }

        pushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // An empty token clears the AGOO_BIND preferences and registers again with this
                // same callback, which repeats for as long as the token comes back empty.
                if (TextUtils.isEmpty(deviceToken)) {
                    val sp = context.getSharedPreferences("AGOO_BIND", Context.MODE_PRIVATE)
                    sp.edit().clear().apply()
                    pushAgent.register(this) //重新注册
                    return
                }
                Logger.e(LOG_TAG) {
                    "register success, deviceToken: $deviceToken\nregistrationId: ${pushAgent.registrationId}"
                }
                // enable and the alias update run one after the other without waiting for each
                // other, and enable's outcome is only logged.
                pushAgent.enable(object : UPushSettingCallback {
                    override fun onSuccess() {
                        Logger.e(LOG_TAG) { "enable success" }
                    }

                    override fun onFailure(errorCode: String, errorDesc: String) {
                        Logger.e(LOG_TAG) { "enable onFailure, errorCode = $errorCode, errDesc = $errorDesc" }
                    }
                })
                // The alias uses AppHolder's userId at registration time; a user who logs in later
                // gets it through the onLogin setup.
                updateAlias(context, true, AppHolder.instance.userId)
            }

            override fun onFailure(errorCode: String, errorDesc: String) {
                Logger.e(LOG_TAG) { "register failed! code:$errorCode,desc:$errorDesc" }
            }
        })
    }

    /**
     * start calls this through onNextActivityStarted, with the started activity as the context.
     */
    private fun notifyAppStart(context: Context) {
        val pushAgent = PushAgent.getInstance(context)
        pushAgent.onAppStart()
    }
}
