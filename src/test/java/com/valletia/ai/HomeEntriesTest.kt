package com.valletia.ai

import android.view.View
import com.valletia.ai.account.logIn
import com.valletia.ai.account.waitUntil
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import com.valletia.ai.business.setting.impl.ui.SettingActivity
import com.valletia.ai.business.user.impl.center.UserCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BaseResp
import unnamed.ChatHistoryBottomSheetDialogFragment
import unnamed.NetworkManager
import unnamed.RecordItemBinder
import unnamed.SettingFragmentBinding
import unnamed.SettingShareDialog
import unnamed.UserCenterFragment
import unnamed.jsonObjectOf

/** The ways in from the home page's header: chat history and settings (search: SuggestionTest). */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Builds a new activity on each call and casts its fragment, so any other kind of home
     * fragment fails the test here.
     */
    private fun home(): Pair<HomeActivity, HomeCategoryContainerFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return activity to activity.fragment as HomeCategoryContainerFragment
    }

    @Test
    fun theHistoryEntryShowsTheChatRecordsAndOneOpensItsChat() {
        logIn(backend, "13800000201")
        // The message to bot 102 gives this user a chat record, which becomes the first row of the
        // history list.
        assertTrue(NetworkManager.postJson<BaseResp<Any>>("/v2/api/chat/msg",
            data = jsonObjectOf("characterID" to "102", "msgContent" to "Hello", "chatID" to "0"))!!.isSuccess)
        val (activity, page) = home()
        page.binding.homeHistoryTv.performClick()
        // The sheet is added by tag to the page's child fragment manager, so looking it up by that
        // tag finds it once the click has been handled.
        waitUntil("records sheet") { page.childFragmentManager.findFragmentByTag(ChatHistoryBottomSheetDialogFragment.TAG) != null }
        val sheet = page.childFragmentManager.findFragmentByTag(ChatHistoryBottomSheetDialogFragment.TAG)!!
        // single() requires exactly one records fragment inside the sheet.
        val records = sheet.childFragmentManager.fragments.filterIsInstance<UserCenterFragment>().single()
        // The row exists only after the records request has answered and the list has laid out,
        // hence the wait.
        waitUntil("record row") { records.binding.recordList.findViewHolderForAdapterPosition(0) is RecordItemBinder.RecordViewHolder }
        records.binding.recordList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records started intents instead of launching them; the next one must target
        // the chat activity.
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The bot id travels as the string "102" under character_id, inside the chat_data_bundle
        // extra.
        assertEquals("102", chat.getBundleExtra("chat_data_bundle")!!.getString("character_id"))
    }

    @Test
    fun theSettingsEntryOpensSettingsWhoseHeaderOpensTheUserCentreAndShareForVipItsDialog() {
        logIn(backend, "13800000202")
        val (activity, page) = home()
        page.binding.homeSettingTv.performClick()
        // The settings activity is built from the intent the home page started, so it receives the
        // same extras.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val binding = settings.fragment!!.binding as SettingFragmentBinding
        // A non-empty name shows that the profile request has answered, so the rows are live
        // before they are clicked.
        waitUntil("profile") { binding.settingNameTv.text.isNotEmpty() }
        binding.settingProfileLyt.performClick()
        assertEquals(UserCenterActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // Once the user centre check is done, the share-for-VIP row is clicked on the same
        // settings screen.
        binding.settingShareVipTv.performClick()
        waitUntil("share for VIP") { settings.fragment!!.childFragmentManager.findFragmentByTag(SettingShareDialog.TAG) != null }
        // The dialog must be found by its tag and its view must be on screen.
        assertTrue(settings.fragment!!.childFragmentManager.findFragmentByTag(SettingShareDialog.TAG)!!.requireView().isShown)
    }
}
