/*
 * Exercises the user centre's list of chat records against BackendRule. Most tests log in and
 * create records by posting one message per bot id with chatID "0". They then open the user centre
 * from a home page through LoginService and poll the fragment's adapter and RecyclerView. Records
 * load 20 at a time, newest first; scrolling to the end or calling loadMore fetches the next page,
 * and pull to refresh restarts at page one. Row menus rename or delete through dialogs, and the
 * results are checked both on screen and through UserCenterRepository. The logged-out and emptied
 * states show the common empty row.
 */
package com.valletia.ai.user

import android.widget.PopupMenu
import android.widget.TextView
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.account.toastText
import com.valletia.ai.account.waitUntil
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.business.user.impl.center.UserCenterActivity
import com.valletia.ai.business.user.impl.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import unnamed.BaseResp
import unnamed.CommonConfirmDialogFragment
import unnamed.LoginService
import unnamed.NormalRefreshSuccess
import unnamed.NetworkManager
import unnamed.RecordApi
import unnamed.RecordItemBinder
import unnamed.RecordItemBinder.RecordViewHolder
import unnamed.RefreshSuccess
import unnamed.RenameRecordDialogFragment
import unnamed.ServiceLocator
import unnamed.UserCenterFragment
import unnamed.UserCenterRepository
import unnamed.jsonObjectOf
import com.valletia.ai.chat.bot
import com.valletia.ai.chat.openChat
import com.valletia.ai.chat.page
import com.valletia.ai.chat.send
import com.valletia.ai.chat.shownTexts
import com.valletia.ai.chat.waitFor

@RunWith(RobolectricTestRunner::class)
class UserCenterTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Set by openUserCenter. page and records read through it, so neither can be used before that
     * call.
     */
    private lateinit var activity: UserCenterActivity
    private val page get() = activity.fragment!!
    /**
     * filterIsInstance drops every adapter item that is not a record, such as the empty row.
     */
    private val records get() = page.viewModel.adapter.items.filterIsInstance<RecordItemBinder.RecordItemModel>()

    /** Opens the user centre as the settings page does. */
    private fun openUserCenter(): UserCenterFragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ServiceLocator.get(LoginService::class.java).openUserCenter(home)
        activity = Robolectric.buildActivity(UserCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        return page
    }

    private fun chatWith(vararg botIds: Int) = botIds.forEach {
        // Each post is one message to a new chat with that character. The tests then expect one
        // record per id, with the id as its recordId. The !! fails the test if the call returns
        // null.
        val sent = NetworkManager.postJson<BaseResp<Any>>("/v2/api/chat/msg",
            data = jsonObjectOf("characterID" to "$it", "msgContent" to "Hello $it", "chatID" to "0"))!!
        assertTrue(sent.isSuccess)
    }

    /**
     * Throws when no holder exists at that position, so callers first wait for one.
     */
    private fun row(position: Int) = page.binding.recordList.findViewHolderForAdapterPosition(position)!!.itemView

    /** Picks [action] in the row's menu. */
    private fun menu(position: Int, action: Int) {
        val more = row(position).findViewById<TextView>(R.id.recordMoreIv)
        // Confirms this is the row's more button before clicking it.
        assertEquals(activity.getString(R.string.record_more), more.text.toString())
        more.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The shadow's listener is called directly with the item of that id, as a tap on the menu
        // entry would do.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(action))
        waitUntil { true }
    }

    @Test
    fun recordsArePagedByTwentyAndOneOpensItsChat() {
        logIn(backend, "13800000091")
        // Sends to 21 bots, 101 to 121, which is one more than a page. They go in ascending order,
        // so 121 is the newest and heads the list.
        chatWith(*(101..121).toList().toIntArray())
        openUserCenter()
        waitUntil("first page") { records.size == 20 }
        // The newest record, 121, leads, titled by its first message.
        assertEquals("Hello 121", records.first().titleState.value)

        // A pull to refresh starts again from the first page.
        val states = mutableListOf<Any>()
        // observeForever records every state, so a success is still seen even if later states
        // follow it.
        page.viewModel.stateLiveData.observeForever { states += it }
        page.binding.refreshLayout.autoRefresh(0)
        // Either success state counts.
        waitFor("refreshed") { states.any { it == RefreshSuccess || it == NormalRefreshSuccess } }
        assertEquals(20, records.size)
        assertEquals("Hello 121", records.first().titleState.value)

        // Scrolling to the last adapter item loads page two, and the 21st record then appears.
        page.binding.recordList.scrollToPosition(page.viewModel.adapter.itemCount - 1)
        waitUntil("second page") { records.size == 21 }

        page.binding.recordList.scrollToPosition(0)
        waitUntil("laid out") { page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        // Tapping row 0, record 121, opens its chat.
        row(0).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("121", chat.getBundleExtra("chat_data_bundle")!!.getString("character_id"))
    }

    @Test
    fun loggedOutAskForTheLoginThenTheEmptyListShows() {
        openUserCenter()
        // While logged out, position 0 is the empty row asking for login, and its button opens
        // LoginActivity.
        waitUntil("login row") { page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        val button = row(0).findViewById<TextView>(com.valletia.ai.common.util.R.id.commonListEmptyBtn)
        assertEquals(activity.getString(R.string.login_to_use_chat_records),
            row(0).findViewById<TextView>(com.valletia.ai.common.util.R.id.commonListEmptyTv).text.toString())
        button.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Logging in while the page shows reloads it. The new user has no records, so the empty
        // row's text changes.
        logIn(backend, "13800000092")
        waitUntil("empty row") {
            page.binding.recordList.findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<TextView>(com.valletia.ai.common.util.R.id.commonListEmptyTv)?.text?.toString() ==
                activity.getString(R.string.chat_records_empty)
        }
    }

    @Test
    fun renameRefusesAnEmptyTitleAndRenamesTheRecord() {
        logIn(backend, "13800000093")
        // Sending from 121 down to 101 makes 101 the newest, so it is the first row.
        chatWith(*(121 downTo 101).toList().toIntArray())
        openUserCenter()
        waitUntil("records") { records.size == 20 }
        // The rows are recycled on the way down and back up.
        page.binding.recordList.scrollToPosition(page.viewModel.adapter.itemCount - 1)
        waitUntil("second page") { records.size == 21 }
        page.binding.recordList.scrollToPosition(0)
        waitUntil("record") { page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        // Rename on the first row opens a dialog filled with the current title, "Hello 101".
        menu(0, RecordViewHolder.TYPE_RENAME)
        val dialog = activity.supportFragmentManager.findFragmentByTag(RenameRecordDialogFragment.TAG) as RenameRecordDialogFragment
        assertEquals("Hello 101", dialog.binding.renameEdittext.text.toString())

        // A title of only spaces counts as empty: a toast refuses it and the dialog stays open to
        // be used again.
        dialog.binding.renameEdittext.setText("  ")
        dialog.binding.renameSaveTv.performClick()
        waitUntil("refusal") { toastText(activity) == activity.getString(R.string.name_should_not_be_empty) }

        dialog.binding.renameEdittext.setText("Maths homework")
        dialog.binding.renameSaveTv.performClick()
        waitUntil("row renamed") { row(0).findViewById<TextView>(R.id.recordTitleTv).text.toString() == "Maths homework" }
        // The backend's own listing confirms the rename, not only the row on screen.
        assertEquals("Maths homework", UserCenterRepository.fetchChatRecords(1, 20)!!.records!!.first { it.recordId == "101" }.title)
    }

    @Test
    fun aFinishedReplyShowsInItsRecordsRow() {
        logIn(backend, "13800000095")
        chatWith(101)
        openUserCenter()
        // Waits for the single record's row to be laid out before opening the chat.
        waitUntil("record") { records.size == 1 && page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        val chat = openChat("101", bot(101)).page
        waitFor("history") { chat.viewModel.hasLoaded() }
        // The question sent in this chat must come to show in row 0 of the user centre.
        chat.send("homework")
        waitFor("reply") { chat.viewModel.sendingState.value == false && chat.shownTexts().any { it.contains("“homework”") } }
        waitUntil("row shows the reply") {
            page.binding.recordList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.recordQuestionTv)
                ?.text?.toString()?.contains("“homework”") == true
        }
    }

    @Test
    fun deleteAfterTheConfirmRemovesTheRecord() {
        logIn(backend, "13800000094")
        chatWith(101, 102)
        openUserCenter()
        waitUntil("records") { records.size == 2 && page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        menu(0, RecordViewHolder.TYPE_DELETE)
        val confirm = activity.supportFragmentManager.findFragmentByTag(CommonConfirmDialogFragment.TAG) as CommonConfirmDialogFragment
        // Accepts the confirm dialog as its confirm button would.
        confirm.notifyResultAndDismiss(true)
        // 102 was the newest and so was row 0. Only 101 remains, both on screen and on the
        // backend.
        waitUntil("row removed") { records.map { it.recordId } == listOf("101") }
        assertEquals(listOf("101"), UserCenterRepository.fetchChatRecords(1, 20)!!.records!!.map { it.recordId })
    }

    private fun emptyRowShown() = page.binding.recordList.findViewHolderForAdapterPosition(0)?.itemView
        ?.findViewById<TextView>(com.valletia.ai.common.util.R.id.commonListEmptyTv)?.text?.toString() ==
        activity.getString(R.string.chat_records_empty)

    @Test
    fun aPullAfterTheRecordsWentElsewhereShowsTheEmptyRow() {
        logIn(backend, "13800000096")
        chatWith(101)
        openUserCenter()
        waitUntil("record") { records.size == 1 }
        // The record is deleted directly through RecordApi, so the page learns of it only when it
        // reloads.
        assertTrue(RecordApi.deleteRecord("101")!!.isSuccess)
        page.viewModel.refresh(false) // as the pull to refresh does
        // A refresh that returns nothing must clear the old rows and show the empty row.
        waitUntil("empty row") { records.isEmpty() && emptyRowShown() }
    }

    @Test
    fun aLoadMoreWhileThePageLoadsWaitsForIt() {
        logIn(backend, "13800000097")
        chatWith(*(101..121).toList().toIntArray())
        openUserCenter()
        waitUntil("first page") { records.size == 20 }
        // The footer row is bound again while the next page loads: that page still loads once.
        repeat(2) { page.viewModel.loadMore() }
        assertTrue(page.viewModel.isLoading())
        waitUntil("second page") { records.size >= 21 && !page.viewModel.isLoading() }
        // Sorting both sides ignores order, but a page loaded twice would add duplicate ids and
        // fail the comparison.
        assertEquals((101..121).map { "$it" }.sorted(), records.map { "${it.recordId}" }.sorted())
    }

    @Test
    fun theRebuiltPageShowsTheRecordsWithItsPullHeader() {
        logIn(backend, "13800000098")
        chatWith(101)
        val fragment = openUserCenter()
        waitUntil("record") { records.size == 1 }
        // As when the page comes back from the back stack.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitUntil("row") { records.size == 1 && page.binding.recordList.findViewHolderForAdapterPosition(0) != null }
        // The pull header must sit in the rebuilt view's refresh layout, not in the one from
        // before the detach.
        assertSame(fragment.requireView().findViewById<android.view.View>(com.valletia.ai.common.util.R.id.smartRefreshLyt),
            fragment.headerView!!.parent)
    }
}
