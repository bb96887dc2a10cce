package com.valletia.ai

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.account.logIn
import org.greenrobot.eventbus.EventBus
import unnamed.PageState
import unnamed.BaseResp
import unnamed.MessageSentEvent
import unnamed.NetworkManager
import unnamed.jsonObjectOf
import unnamed.Bot
import unnamed.HomeCategoryAdapter
import unnamed.HomeCategoryFragment
import unnamed.LoadingState
import unnamed.TextContent

/** The home page from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Set by start and read by shownPage, so every test must call start before it looks up a page.
     */
    private lateinit var page: HomeCategoryContainerFragment

    private fun start(): HomeCategoryContainerFragment {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        page = activity.fragment as HomeCategoryContainerFragment
        return page
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Allows up to 1000 rounds of 50 ms simulated time plus a 20 ms real pause, roughly 20 s
        // of real time before the AssertionError.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The condition is checked after the looper has run, so it sees work that has just
            // been delivered.
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Matches on the category bean, not the fragment index, so a page kept alive by the pager is
     * not mistaken for the one showing.
     */
    private fun shownPage(): HomeCategoryFragment = page.childFragmentManager.fragments
        .filterIsInstance<HomeCategoryFragment>().first { it.viewModel.tagItem == page.viewModel.categories[page.binding.viewPager.currentItem].bean }

    /**
     * Only the cards currently laid out are counted, not every item in the list.
     */
    private fun names(grid: RecyclerView) = (0 until grid.childCount).map {
        grid.getChildAt(it).findViewById<TextView>(R.id.homeItemName).text.toString()
    }

    @Test
    fun showsTheCategoryTabsAndAGridOfBotsPerCategory() {
        start()
        val tabs = page.binding.tabLayout
        // Four tabs: Recent plus the three tag tabs named in the assertion below.
        waitFor("tabs") { tabs.tabCount == 4 }
        assertEquals(listOf("Recent", "Study", "Life", "Tools"),
            (0 until 4).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.homeTabItemName).text.toString() })
        // The first tab that is not Recent is selected, and its page shows the bots of that tag.
        assertEquals(1, tabs.selectedTabPosition)
        // containsAll rather than equality, since the grid may lay out only part of the list.
        waitFor("Study's bots") { shownPage().binding.recyclerView.childCount > 0 }
        assertTrue(names(shownPage().binding.recyclerView).containsAll(listOf("Math Tutor", "English Coach")))

        // Selecting tab 2 moves the pager. The wait also checks the tag name so that a stale Study
        // page is not read.
        tabs.getTabAt(2)!!.select()
        waitFor("Life's bots") { shownPage().viewModel.tagItem.name == "Life" && shownPage().binding.recyclerView.childCount > 0 }
        // Life's grid must not hold a Study bot, which shows that each page loads its own tag.
        assertFalse(names(shownPage().binding.recyclerView).contains("Math Tutor"))
    }

    private fun openLife() {
        start()
        waitFor("tabs") { page.binding.tabLayout.tabCount == 4 }
        page.binding.tabLayout.getTabAt(2)!!.select()
        // Waits on the view model's list, not on the grid, because the grid holds only the cards
        // in view; Life's first page holds 20 items.
        waitFor("Life's first page") { shownPage().viewModel.tagItem.name == "Life" && shownPage().viewModel.items.value!!.size == 20 }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAlsoAfterAPullToRefresh() {
        openLife()
        // Scrolling to position 19, the last item of page one, triggers loading of the next page.
        shownPage().binding.recyclerView.smoothScrollToPosition(19)
        // 22 = 20 + 2: the second page adds two items, and after it hasMore must be false.
        waitFor("Life's second page") { shownPage().viewModel.items.value!!.size == 22 }
        assertFalse(shownPage().viewModel.hasMore)
        // Back at the top, the user pulls to refresh.
        shownPage().binding.recyclerView.smoothScrollToPosition(0)
        // Waits until the grid cannot scroll up, so the pull starts from the top.
        waitFor("back at the top") { !shownPage().binding.recyclerView.canScrollVertically(-1) }
        // autoRefresh(0) starts the pull without delay.
        page.binding.refreshLayout.autoRefresh(0)
        // After the refresh the list is back to the first 20 items, and the header must have
        // returned to None.
        waitFor("refreshed") { page.binding.refreshLayout.state == RefreshState.None && shownPage().viewModel.items.value!!.size == 20 }
        // hasMore must be true again, so paging restarts on the reset list.
        assertTrue(shownPage().viewModel.hasMore)
        shownPage().binding.recyclerView.smoothScrollToPosition(19)
        // The next page still loads after a refresh, giving 22 items again.
        waitFor("Life's second page again") { shownPage().viewModel.items.value!!.size == 22 }
    }

    @Test
    fun eachCardShowsItsOwnBotAfterScrollingToTheEndAndBack() {
        openLife()
        val grid = shownPage().binding.recyclerView
        // Maps each laid-out card to its adapter position and compares the card's name with the
        // item at that position, so a recycled card still showing an old bot fails.
        fun assertCardsMatchItems() = (0 until grid.childCount).map { grid.getChildAt(it) }.forEach { card ->
            val item = shownPage().viewModel.items.value!![grid.getChildAdapterPosition(card)]
            assertEquals(item.robot.name, card.findViewById<TextView>(R.id.homeItemName).text.toString())
        }
        grid.smoothScrollToPosition(19)
        waitFor("Life's second page") { shownPage().viewModel.items.value!!.size == 22 }
        // Position 21 is the last of the 22 items.
        grid.smoothScrollToPosition(21)
        // Waits until the grid cannot scroll further down.
        waitFor("at the end") { !grid.canScrollVertically(1) }
        assertCardsMatchItems()
        // The same check runs at the top, after the cards have been recycled both ways.
        grid.smoothScrollToPosition(0)
        waitFor("back at the top") { !grid.canScrollVertically(-1) }
        assertCardsMatchItems()
    }

    @Test
    fun recentIsEmptyBeforeAnyChat() {
        start()
        waitFor("tabs") { page.binding.tabLayout.tabCount == 4 }
        page.binding.tabLayout.getTabAt(0)!!.select()
        // TextContent is the loaded state; with no chats, Recent loads to an empty list.
        waitFor("Recent loaded") { shownPage().viewModel.tagItem.isLatest && shownPage().viewModel.viewState.value is TextContent }
        // The empty view is shown and no card is laid out.
        assertTrue(shownPage().binding.emptyView.isShown)
        assertEquals(0, shownPage().binding.recyclerView.childCount)
    }

    @Test
    fun recentListsTheBotsTheUserChattedWith() {
        // A user who has not chatted yet, so Recent starts out empty.
        logIn(backend, "13800000005")
        start()
        waitFor("tabs") { page.binding.tabLayout.tabCount == 4 }
        page.binding.tabLayout.getTabAt(0)!!.select()
        waitFor("Recent loaded") { shownPage().viewModel.tagItem.isLatest && shownPage().viewModel.viewState.value is TextContent }
        // Nothing is listed before the message is sent.
        assertEquals(0, shownPage().binding.recyclerView.childCount)

        // A message to Math Tutor is accepted; the chat announces it and Recent loads again.
        val sent = NetworkManager.postJson<BaseResp<Any>>("/v2/api/chat/msg",
            data = jsonObjectOf("characterID" to "101", "msgContent" to "Hello", "chatID" to "0"))!!
        // The send must succeed, so that the server holds a chat with bot 101.
        assertTrue(sent.isSuccess)
        // The test posts the sent-message event itself, as the chat page would, which makes Recent
        // load again.
        EventBus.getDefault().post(MessageSentEvent(Bot(id = 101L, name = "Math Tutor")))
        // Exactly one card, the bot that was just messaged.
        waitFor("Recent shows the bot") { shownPage().binding.recyclerView.childCount == 1 }
        assertEquals(listOf("Math Tutor"), names(shownPage().binding.recyclerView))
    }

    @Test
    fun offlineAPageShowsItsErrorAndRetryLoadsIt() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Keeps the current network so it can be restored before the retry.
        val network = manager.activeNetworkInfo
        // With no active network the app is offline from its very first request.
        shadowOf(manager).setActiveNetworkInfo(null)
        start()
        waitFor("tabs") { page.binding.tabLayout.tabCount == 4 }
        waitFor("error") { shownPage().binding.errorView.isShown }
        // Once the error shows, the loading view must be GONE rather than only hidden.
        assertEquals(View.GONE, shownPage().binding.loadingView.visibility)

        // The network is restored before the retry, so the reload can succeed.
        shadowOf(manager).setActiveNetworkInfo(network)
        shownPage().binding.retryButton.performClick()
        waitFor("bots after retry") { shownPage().binding.recyclerView.childCount > 0 }
        assertFalse(shownPage().binding.errorView.isShown)
        // The container's refresh header must be back at rest after the retry.
        waitFor("the refresh header closed") { page.binding.refreshLayout.state == RefreshState.None }
    }

    @Test
    fun pullToRefreshReloadsThePagesAndEnds() {
        start()
        waitFor("bots") { page.binding.tabLayout.tabCount == 4 && shownPage().binding.recyclerView.childCount > 0 }
        val states = mutableListOf<PageState>()
        // observeForever needs no lifecycle and delivers the current value at once. Clearing the
        // list afterwards keeps only the states that the refresh produces.
        shownPage().viewModel.viewState.observeForever { states += it }
        states.clear()

        val pull = mutableListOf<RefreshState>()
        // Records every state the refresh layout passes through.
        page.binding.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(layout: RefreshLayout, old: RefreshState, new: RefreshState) { pull += new }
        })

        page.binding.refreshLayout.autoRefresh(0)
        // A loading state must appear during the refresh, and the last state must be loaded
        // content.
        waitFor("page reloaded") { states.any { it is LoadingState } && states.last() is TextContent }
        waitFor("refresh ended") { page.binding.refreshLayout.state == RefreshState.None }
        // The header must have passed through Refreshing, not only ended at None.
        assertTrue(RefreshState.Refreshing in pull)
        assertTrue(shownPage().binding.recyclerView.childCount > 0)
    }

    @Test
    fun tappingABotOpensItsChat() {
        start()
        waitFor("bots") { page.binding.tabLayout.tabCount == 4 && shownPage().binding.recyclerView.childCount > 0 }
        val card = shownPage().binding.recyclerView.getChildAt(0)
        // Takes the bot bound to the first card's view holder, so the expected values come from
        // the same item the click sends.
        val bot = (shownPage().binding.recyclerView.getChildViewHolder(card) as HomeCategoryAdapter.RobotViewHolder).item!!.robot
        card.performClick()
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component!!.className)
        // The extras are nested in one bundle.
        val chat = started.getBundleExtra("chat_data_bundle")!!
        // The id is sent as a string under character_id.
        assertEquals(bot.id.toString(), chat.getString("character_id"))
        // The whole bot is sent as a Parcelable under robot_bean and compared with equals.
        assertEquals(bot, chat.getParcelable<Bot>("robot_bean"))
    }

    @Test
    fun typesTheWelcomeGreetingAndKeepsThePagesBelowTheHeader() {
        start()
        val greeting = page.binding.greetingText
        // The greeting is typed out over time; the wait ends when the full sentence has appeared.
        waitFor("greeting typed") { greeting.text.toString() == "Hi, what shall we talk about today?" }
        assertTrue(page.binding.homeGreetingLyt.isShown)
        // topOffset stays 0 until the header has been measured.
        waitFor("pages moved below the header") { page.topOffset > 0 }
        // The offset is the header height plus 12 dp in pixels; for example, at density 2.0 with a
        // 300 px header it is 300 + 24 = 324.
        assertEquals(page.binding.header.height + (12 * greeting.resources.displayMetrics.density).toInt(), page.topOffset)
        // The grid is padded by the same offset, so its first row starts below the header.
        assertEquals(page.topOffset, shownPage().binding.recyclerView.paddingTop)
        // The first row shows in full below the header.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        val header = page.binding.header
        // The first card's top must be at or below the header's bottom edge.
        waitFor("first row below the header") { top(shownPage().binding.recyclerView.getChildAt(0)) >= top(header) + header.height }
    }

    @Test
    fun reportsEachShownBotOnce() {
        // Clears earlier logs so that only this test's reports are counted.
        ShadowLog.clear()
        start()
        waitFor("bots") { page.binding.tabLayout.tabCount == 4 && shownPage().binding.recyclerView.childCount > 0 }
        // The first card's holder carries the item whose impression is checked.
        val holder = shownPage().binding.recyclerView.let { it.getChildViewHolder(it.getChildAt(0)) } as HomeCategoryAdapter.RobotViewHolder
        // isExposed becomes true once the item's impression has been counted.
        waitFor("impression") { holder.item!!.isExposed() }
        // Reads the analytics calls that were logged under that tag in this run; messages starting
        // with home_robot_show are the impression reports.
        val shows = ShadowLog.getLogsForTag("MobclickAgent").filter { it.msg.startsWith("home_robot_show") }
        // Exactly one report names this bot, however many times the grid has laid out.
        assertEquals(1, shows.count { it.msg.contains("robot_name=${holder.item!!.robot.name}") })
    }
}
