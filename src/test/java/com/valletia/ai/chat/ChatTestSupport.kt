/*
 * Shared helpers for the Robolectric chat tests. openChat launches ChatActivity from a real
 * HomeActivity through ChatActivity.startChat, page reaches its ChatListFragment, send types a
 * message and taps send, and shownTexts reads what the list shows. Work is queued on the main
 * looper, so after any action the tests call waitFor, which advances that looper's clock until
 * their condition holds. bot fetches a Bot on a separate thread and blocks until the fetch
 * returns.
 */
package com.valletia.ai.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.Bot
import unnamed.ChatRepository
import java.time.Duration

/** Runs the main looper (its clock too, for delayed polls and typing) until [condition] holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    // The loop runs at most 1500 rounds of 50 ms of looper time, which is 75 s of simulated clock.
    // Each round also sleeps 5 ms of real time so that other threads can make progress before the
    // next check.
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(5)
    }
    fail("timed out waiting for $what")
}

/** The bot as the app fetches it. */
fun bot(id: Long): Bot {
    var bot: Bot? = null
    // The fetch runs on its own thread and join waits for it. A null result makes the !! below
    // throw.
    Thread { bot = ChatRepository.fetchRobotBean(id) }.apply { start(); join() }
    return bot!!
}

/** From the app's start (the home page), opens a bot's chat the way the app does (ChatActivity.startChat). */
fun openChat(characterId: String, bot: Bot?): ActivityController<ChatActivity> {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    ChatActivity.startChat(home, characterId, bot)
    // startChat only records the intent on the home page's shadow, and the chat activity is built
    // from that intent by hand.
    val intent: Intent = shadowOf(home).nextStartedActivity
    val controller = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
    // Running the queued work puts the fragment in place before the caller reads page.
    shadowOf(Looper.getMainLooper()).idle()
    return controller
}

val ActivityController<ChatActivity>.page: ChatListFragment get() = get().fragment!!

/** The texts shown in the message list, top to bottom. */
fun ChatListFragment.shownTexts(): List<String> {
    val list = binding.chatList
    // The list is measured 1080 wide and 100000 tall so that RecyclerView lays out and binds every
    // row, not just one screen's worth. Without this, messages off screen would be missing from
    // the result.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 100000)
    val out = mutableListOf<String>()
    fun walk(v: View) {
        // A hidden view is skipped together with all its children, so a GONE container hides every
        // text inside it.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(list)
    return out
}

/** Types [text] into the input bar and taps send. */
fun ChatListFragment.send(text: String) {
    binding.chatInput.setText(text)
    // Advancing the clock by 100 ms lets any delayed work from the text change run before send is
    // tapped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    binding.sendBtn.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
