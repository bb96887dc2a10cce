package com.valletia.ai

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.business.setting.impl.about.SettingAboutAppActivity
import com.valletia.ai.business.setting.impl.ui.NicknameDialog
import com.valletia.ai.business.setting.impl.ui.SettingActivity
import com.valletia.ai.business.setting.impl.ui.SettingAvatarEditDialog
import com.valletia.ai.business.web.impl.ui.WebActivity
import com.valletia.ai.business.web.impl.ui.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import unnamed.AccountApi
import unnamed.AccountService
import unnamed.AppUpdateDialog
import unnamed.AppUpdateHandler
import unnamed.LoginResult
import unnamed.ServiceLocator
import unnamed.SettingFragmentBinding
import unnamed.SettingRepository
import unnamed.SettingShareDialog
import unnamed.UserInfo

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule
    val backend = BackendRule()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // A real-clock deadline 30,000 ms from now, checked before each round.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Runs every main-thread task that is due, then sleeps so background threads can post
            // more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Signs [phone] up through the app's account API; logs it in on the app unless [onServerOnly]. */
    private fun login(phone: String, inviteCode: String? = null, onServerOnly: Boolean = false): UserInfo {
        var sent = false
        AccountApi.smsSend(phone, inviteCode) { ok, _ -> sent = ok }
        waitUntil("sms code") { sent }
        var result: LoginResult? = null
        AccountApi.loginBySmsCode(phone, inviteCode, backend.server.smsCode(phone)!!) { result = it?.dataValue }
        waitUntil("login") { result != null }
        if (!onServerOnly) {
            // Hands the login result to the account service; the wait then polls isLoggedIn.
            ServiceLocator.get(AccountService::class.java).login(result!!) {}
            waitUntil("logged in") { ServiceLocator.get(AccountService::class.java).isLoggedIn() }
            shadowOf(Looper.getMainLooper()).idle() // the login is told to listeners on the main thread, before a page opens
            // SettingRepository is a process-wide object: its cache outlives a test in Robolectric's sandbox.
            SettingRepository.fetchUserInfo(true)
            SettingRepository.fetchPushSwitch(true)
        }
        // Returns the account from the reply; callers use its shareCode.
        return result!!.accountInfo!!
    }

    private fun openSettings(): Pair<SettingActivity, SettingFragmentBinding> {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        return activity to activity.fragment!!.binding as SettingFragmentBinding
    }

    /**
     * Reads the user through the repository with true, as login does, and asserts that it is
     * non-null.
     */
    private fun userOnServer() = SettingRepository.fetchUserInfo(true)!!

    /**
     * Looks a dialog up by tag in the settings fragment's child manager. The cast is unchecked, so
     * a wrong type fails only where the dialog is used.
     */
    private fun <T : DialogFragment> SettingActivity.dialog(tag: String): T? =
        @Suppress("UNCHECKED_CAST")
        (fragment!!.childFragmentManager.findFragmentByTag(tag) as T?)

    @Test
    fun settingsShowTheNameAvatarAndVipOfTheUser() {
        val user = login("13800000001")
        // The second sign-up uses the first user's share code; the test then expects the VIP label
        // on the first user.
        login("13800000002", inviteCode = user.shareCode, onServerOnly = true)
        val (activity, binding) = openSettings()
        // Waits for both the name and the VIP label, which arrive from separate data.
        waitUntil("profile") { binding.settingNameTv.text.isNotEmpty() && binding.settingVipTv.isShown }
        assertEquals(userOnServer().name, binding.settingNameTv.text.toString())
        assertEquals(userOnServer().avatar, activity.fragment!!.viewModel.userAvatar.value)
        assertTrue(binding.settingVipTv.isShown)
        // The user is logged in, so the login prompt is hidden.
        assertFalse(binding.settingLoginTv.isShown)
    }

    @Test
    fun aPushSwitchShowsTheServersStateAfterTheChange() {
        login("13800000011")
        val (activity, binding) = openSettings()
        // The bot push switch starts out on, as loaded from the server.
        waitUntil("switch state") { binding.botPushSwitch.isChecked }
        // Marks the switch pressed before the click, as a user's touch would.
        binding.botPushSwitch.isPressed = true
        binding.botPushSwitch.performClick()
        // The switch is enabled again once the save has answered, and must then read off.
        waitUntil("switch saved") { binding.botPushSwitch.isEnabled && !binding.botPushSwitch.isChecked }
        // The other switch keeps its on state.
        assertTrue(binding.appUpdateSwitch.isChecked)
        // Settings opened again show the switch as the server holds it.
        activity.finish()
        val (_, again) = openSettings()
        waitUntil("switches loaded") { again.appUpdateSwitch.isChecked }
        assertFalse(again.botPushSwitch.isChecked)
        // Read back from the repository, the bot push setting is off.
        assertFalse(SettingRepository.fetchPushSwitch(true)!!.isBotEnabled())
    }

    @Test
    fun theAvatarIsComposedUploadedAndSavedOnTheUser() {
        login("13800000021")
        val (activity, binding) = openSettings()
        binding.settingAvatarIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.dialog<SettingAvatarEditDialog>(SettingAvatarEditDialog.TAG)!!
        val dialogView = dialog.requireView()
        // The background tab needs an icon first: refused.
        dialogView.findViewById<View>(R.id.avatarStyleTab).performClick()
        assertEquals(0, dialog.viewModel.tabIndex.value)
        val icons = dialogView.findViewById<RecyclerView>(R.id.avatarIconRv)
        waitUntil("icons") { (icons.adapter?.itemCount ?: 0) > 0 }
        icons.measure(0, 0)
        // Measures and lays out the list by hand at 1080 x 1920, so that a view holder exists for
        // position 0.
        icons.layout(0, 0, 1080, 1920)
        icons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialogView.findViewById<View>(R.id.avatarSaveTv).performClick()
        // The dialog removes itself once the save has completed.
        waitUntil("avatar saved") { !dialog.isAdded }
        val avatar = userOnServer().avatar
        assertTrue(avatar, avatar.startsWith(backend.server.url + "/public/files/user_avatar/"))
        // The settings header must pick up the same url.
        waitUntil("header updated") { activity.fragment!!.viewModel.userAvatar.value == avatar }
    }

    @Test
    fun theNicknameIsSavedOnTheUser() {
        login("13800000031")
        val (activity, binding) = openSettings()
        waitUntil("profile") { binding.settingNameTv.text.isNotEmpty() }
        binding.settingNameTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.dialog<NicknameDialog>(NicknameDialog.TAG)!!
        dialog.binding.nicknameEt.setText("Ada")
        dialog.binding.nicknameConfirmTv.performClick()
        waitUntil("name shown") { binding.settingNameTv.text.toString() == "Ada" }
        assertEquals("Ada", userOnServer().name)
    }

    @Test
    fun anUpdateIsDownloadedAndHandedToTheInstallerAndRemindsOncePerInterval() {
        backend.server.versionInfo["isRemindEnabled"] = true
        // Resetting the last-shown time to 0 makes the remind interval count as passed.
        AppUpdateHandler.lastUpdateShowTimestamp = 0L
        try {
            val about = Robolectric.buildActivity(SettingAboutAppActivity::class.java).setup().get()
            about.findViewById<View>(R.id.aboutCheckUpdateTv).performClick()
            // The app's own start-up check may show the dialog first; this click then only toasts.
            waitUntil("update dialog") { ShadowDialog.getShownDialogs().any { it is AppUpdateDialog } }
            // last, since an earlier update dialog may still be in the list.
            val dialog = ShadowDialog.getShownDialogs().last { it is AppUpdateDialog } as AppUpdateDialog
            dialog.binding.settingUpdateOkTv.performClick()
            var install: Intent? = null
            // Polls for the started intent and keeps it, because nextStartedActivity hands each
            // intent out only once.
            waitUntil("installer") { shadowOf(about).nextStartedActivity?.also { install = it } != null }
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // A view intent for an APK, given through a content URI.
            assertEquals("content", install!!.data!!.scheme)
            // Shown once: the next check within the remind interval shows nothing.
            var shown: Boolean? = null
            ServiceLocator.get(SettingActions::class.java).checkUpdate { shown = it }
            waitUntil("second check") { shown != null }
            // The second check within the interval reports false, meaning nothing was shown.
            assertFalse(shown!!)
        } finally {
            // Reminding is switched off again even if the test fails.
            backend.server.versionInfo["isRemindEnabled"] = false
        }
    }

    @Test
    fun aForcedUpdateExitsTheAppWhenRefused() {
        backend.server.versionInfo["isForceUpdate"] = true
        try {
            val about = Robolectric.buildActivity(SettingAboutAppActivity::class.java).setup().get()
            about.findViewById<View>(R.id.aboutCheckUpdateTv).performClick()
            waitUntil("update dialog") { ShadowDialog.getLatestDialog() is AppUpdateDialog }
            (ShadowDialog.getLatestDialog() as AppUpdateDialog).binding.settingUpdateCancelTv.performClick()
            // Refusing a forced update finishes the activity and kills the process; Robolectric's
            // shadow only records the kill.
            assertTrue(about.isFinishing)
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        } finally {
            backend.server.versionInfo["isForceUpdate"] = false
        }
    }

    @Test
    fun aFailedDownloadIsReportedAndCanBeAskedForAgain() {
        backend.server.versionInfo["downloadUrl"] = "${backend.server.url}/public/app/missing.apk"
        backend.server.versionInfo["isRemindEnabled"] = true
        try {
            val about = Robolectric.buildActivity(SettingAboutAppActivity::class.java).setup().get()
            fun update(): AppUpdateDialog {
                // A snapshot of the dialogs before the click, so the new update dialog can be told
                // apart from the first.
                val before = ShadowDialog.getShownDialogs().toList()
                // Reset before each ask, so the remind interval never blocks the second check.
                AppUpdateHandler.lastUpdateShowTimestamp = 0L
                about.findViewById<View>(R.id.aboutCheckUpdateTv).performClick()
                // The first-run privacy dialog may show over it.
                fun shown() = ShadowDialog.getShownDialogs().lastOrNull { it is AppUpdateDialog && it !in before && it.isShowing }
                waitUntil("update dialog") { shown() != null }
                return shown() as AppUpdateDialog
            }
            val first = update()
            first.binding.settingUpdateOkTv.performClick()
            // The server's 404 page is not taken for the app: the download fails and the dialog closes.
            waitUntil("download failed") { !first.isShowing }
            // The repository's download state must record the failure.
            assertTrue(SettingRepository.downloadState.value!!.isError)
            // Asked again, the dialog offers the update and downloads it again.
            val second = update()
            // The second dialog offers the update again, with its button on screen.
            assertTrue(second.binding.settingUpdateOkTv.isShown)
            second.binding.settingUpdateOkTv.performClick()
            assertTrue(second.isShowing)
            // Right after the click the dialog is still open and the error state has been cleared,
            // which shows that a new download began.
            assertFalse(SettingRepository.downloadState.value!!.isError)
            // That second download fails as well and closes the dialog.
            waitUntil("second download failed") { !second.isShowing }
        } finally {
            backend.server.versionInfo["isRemindEnabled"] = false
            backend.server.versionInfo.remove("downloadUrl")
        }
    }

    @Test
    fun theSettingsLinksOpenTheirPagesInTheWebPage() {
        login("13800000041")
        val (activity, binding) = openSettings()
        val settings = ServiceLocator.get(SettingActions::class.java)
        // Takes the next started intent, checks that it targets the web page, and returns its url
        // and title arguments.
        fun opened(): Pair<String?, String?> {
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            val args = intent.getBundleExtra(WebFragment.ARGUMENTS_KEY)!!
            return args.getString(WebFragment.URL_PARAM_KEY) to args.getString(WebFragment.TITLE_PARAM_KEY)
        }
        binding.settingFeedbackTv.performClick()
        // The feedback and report urls come from the app settings that the settings actions
        // expose.
        assertEquals(settings.appSetting.feedbackUrl to "Feedback", opened())
        binding.settingReportTv.performClick()
        assertEquals(settings.appSetting.reportUrl to "Report", opened())
        binding.settingPrivacyTv.performClick()
        // The privacy link's url is the privacy_policy string resource.
        assertEquals(activity.getString(com.valletia.ai.business.setting.api.R.string.privacy_policy), opened().first)
        binding.settingAboutTv.performClick()
        assertEquals(SettingAboutAppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Started intents are only recorded, so the about page is built separately to test its own
        // link.
        val about = Robolectric.buildActivity(SettingAboutAppActivity::class.java).setup().get()
        about.findViewById<View>(R.id.aboutUserAgreementTv).performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals("User agreement", intent.getBundleExtra(WebFragment.ARGUMENTS_KEY)!!.getString(WebFragment.TITLE_PARAM_KEY))
    }

    @Test
    fun theOfficialAccountIsCopiedAndTheAppLinkShared() {
        login("13800000051")
        val (activity, binding) = openSettings()
        binding.settingOfficialAccountTv.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the official account name.
        assertEquals("示例App", clipboard.primaryClip!!.getItemAt(0).text.toString())
        binding.settingShareAppTv.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The chooser wraps an ACTION_SEND intent whose text is the app link.
        assertEquals("https://share.example/", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theShareForVipEntrySharesTheInviteTextLinkAndCode() {
        val user = login("13800000061")
        val (activity, binding) = openSettings()
        binding.settingShareVipTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.dialog<SettingShareDialog>(SettingShareDialog.TAG)!!
        dialog.requireView().findViewById<View>(R.id.shareVipTv).performClick()
        // The text and link are the settings server's (the remote-settings stand-in's data file).
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The invite text ends with the user's share code as a query parameter.
        assertEquals(
            "Chat with me on Valletia AI: https://share.example/invite?shareCode=${user.shareCode}",
            send.getStringExtra(Intent.EXTRA_TEXT),
        )
    }

    @Test
    fun logOutIsReachedFromSettings() {
        login("13800000071")
        val (activity, binding) = openSettings()
        binding.settingLogoutTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The logout dialog is found by its tag string.
        val dialog = activity.dialog<DialogFragment>("LogoutDialog")!!
        dialog.requireView().findViewById<View>(com.valletia.ai.R.id.logoutConfirm).performClick()
        // Confirming logs out and finishes the settings activity; the account service must then
        // report that no one is logged in.
        waitUntil("logged out") { activity.isFinishing }
        assertFalse(ServiceLocator.get(AccountService::class.java).isLoggedIn())
    }
}
