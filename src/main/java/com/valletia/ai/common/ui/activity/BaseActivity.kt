/*
 * Base activity that hands every permission call to one PermissionHelper. It also applies optional
 * enter and exit animations, fixes the orientation for translucent themes, and registers with the
 * default EventBus when asked. Its finish can also send the user to the main screen. Subclasses
 * tune this through the open properties.
 */
package com.valletia.ai.common.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valletia.ai.common.permission.AsyncPermissionResultListener
import com.valletia.ai.common.permission.PermissionHelper
import com.valletia.ai.common.permission.PermissionHost
import com.valletia.ai.common.permission.PermissionRequestContext
import com.valletia.ai.common.util.R
import unnamed.applyStatusBarFromTheme
import unnamed.isTranslucentTheme
import com.valletia.ai.common.util.jumpToMain
import org.greenrobot.eventbus.EventBus
import unnamed.TransitionConfig

abstract class BaseActivity : AppCompatActivity(), PermissionHost, PermissionRequestContext {

    /**
     * When this is true, onCreate registers the activity with the default EventBus. onDestroy
     * unregisters it whenever it is registered, whatever the flag says.
     */
    open val eventBusEnabled: Boolean = false

    /**
     * This is a var, so a subclass can switch it off at runtime before calling finish.
     */
    open var isJumpToMainOnFinish: Boolean = true

    open val isHomePage: Boolean = false

    /** Whether the page may be closed by swiping it away; pages that slide in set it. */
    open val swipeBackEnabled: Boolean = false

    /**
     * Every permission method below delegates to this helper, which keeps the permission state for
     * this activity.
     */
    protected val permissionHelper = PermissionHelper()

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockPortraitOrientation(activity: Activity) {
        // The portrait lock is applied only when the theme is translucent. Other activities keep
        // whatever orientation they declare.
        if (activity.isTranslucentTheme) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 only, an IllegalStateException from the platform is swallowed, so the request
        // is dropped without notice. On other versions it propagates.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                super.setRequestedOrientation(requestedOrientation)
            } catch (e: IllegalStateException) {
            }
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * 是否采用沉浸式状态栏
     */
    override fun isImmersive(): Boolean = false

    /**
     * 进场和出场动画
     */
    open val transitionConfig: TransitionConfig = TransitionConfig()

    override fun checkPermission(context: Context, permission: String): Int {
        return permissionHelper.checkPermission(context, permission)
    }

    override fun requestPermissionWithRationale(
        requestContext: PermissionRequestContext, permissions: Array<String>,
        needShowDescriptionDialog: Boolean, resultListenerAsync: AsyncPermissionResultListener
    ) {
        permissionHelper.requestPermissionWithRationale(
            requestContext,
            permissions,
            needShowDescriptionDialog,
            resultListenerAsync
        )
    }

    override fun requestPermission(
        requestContext: PermissionRequestContext,
        permission: String,
        needShowDescriptionDialog: Boolean,
        onResult: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    ) {
        permissionHelper.requestPermission(
            requestContext,
            permission,
            needShowDescriptionDialog,
            onResult,
            grantedRunnable
        )
    }

    override fun onPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        activity: Activity
    ) {
        permissionHelper.onPermissionResult(requestCode, permissions, grantResults, activity)
    }

    override fun getRequestActivity(): BaseActivity {
        // The helper gets this activity as the host for its requests.
        return this
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (transitionConfig.enabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // The enter animation is set before super.onCreate. The page underneath uses
            // common_none, so it stays still.
            overridePendingTransition(transitionConfig.enterAnim, R.anim.common_none)
        }

        super.onCreate(savedInstanceState)

        // The orientation is locked after super.onCreate, once the theme has been applied.
        lockPortraitOrientation(this)

        if (isImmersive) {
            applyStatusBarFromTheme()
        }
        if (eventBusEnabled) {
            // The activity registers only if it is not already registered, so it is never added
            // twice.
            EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
        }
    }

    override fun finish() {
        super.finish()
        if (transitionConfig.enabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // The exit animation is set right after super.finish, so it applies to this closing
            // transition.
            overridePendingTransition(R.anim.common_none, transitionConfig.exitAnim)
        }
        // By default finishing any subclass also goes to main. Subclasses that must not do this
        // override isJumpToMainOnFinish.
        if (isJumpToMainOnFinish) {
            jumpToMain(this, "JUMP_TO_MAIN_FROM_FINISH")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs regardless of eventBusEnabled. The isRegistered guard makes it a no-op for
        // activities that never registered.
        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes through onPermissionResult to the helper, so subclasses overriding that
        // method see it too.
        onPermissionResult(requestCode, permissions, grantResults, this)
    }

}
