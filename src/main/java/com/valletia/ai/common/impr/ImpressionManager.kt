/*
 * Tracks the impression items attached for one fragment and follows that fragment's lifecycle.
 * Items come and go through addItem and removeItem. On pause every item is marked paused and not
 * exposed. On resume the items are unpaused, and each child of the bound RecyclerView is checked
 * at once, so items still on screen report again. Pause and resume do nothing until
 * bindRecyclerView has been called.
 */
package com.valletia.ai.common.impr

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.impr.ImpressionChecker.Companion.impressionChecker
import unnamed.Logger

class ImpressionManager(val fragment: Fragment) : LifecycleEventObserver {

    private val tag = "ImpressionManager"

    // LinkedHashSet:ImpressionItem在集合中只存在一个
    private val impressionItems = mutableSetOf<ImpressionItem>()

    var paused: Boolean = false
    private var recyclerView: RecyclerView? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    fun addItem(impressionItem: ImpressionItem) {
        // Items added while the fragment is paused start out paused.
        impressionItem.setPaused(paused)
        impressionItems.add(impressionItem)
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun onFragmentPause() {
        Logger.e(message = { "f:$fragment onPause" }, tag = tag)
        recyclerView ?: return
        paused = true
        notifyItems()
    }

    fun onFragmentResume() {
        Logger.e(message = { "f:$fragment onResume" }, tag = tag)
        recyclerView ?: return
        paused = false
        notifyItems()
        // 手动执行检测逻辑
        recyclerView!!.run {
            for (i in 0 until childCount) {
                getChildAt(i).impressionChecker?.checkNow()
            }
        }
    }

    private fun notifyItems() {
        impressionItems.forEach {
            it.setPaused(paused)
            if (paused) {
                // Clearing the exposed flag lets an item report again after the fragment resumes.
                it.setExposed(false)
            }
        }
    }

    fun removeItem(impressionItem: ImpressionItem) {
        impressionItems.remove(impressionItem)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            onFragmentPause()
        }
        // Resume is handled only while the fragment is visible, but pause is always handled.
        if (event == Lifecycle.Event.ON_RESUME && fragment.isVisible) {
            onFragmentResume()
        }
    }

}
