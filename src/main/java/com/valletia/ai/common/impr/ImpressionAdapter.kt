/*
 * Binds list items that report impressions. Binding stores the item on its holder. Attaching the
 * row's view starts a visibility check for that item and registers it with the shared
 * ImpressionManager, and detaching stops the check and unregisters it.
 */
package com.valletia.ai.common.impr

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.impr.ImpressionChecker.Companion.attach
import com.valletia.ai.common.impr.ImpressionChecker.Companion.detach

/**
 * 曝光Adapter
 */
abstract class ImpressionAdapter<T, V : ImpressionAdapter.ImpressionViewHolder<T>>(val impressionManager: ImpressionManager)
    : ItemBinder<T, V>() where T : Identifiable, T : ImpressionItem {

    open class ImpressionViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: T? = null
        var impressionItem: ImpressionItem? = null

        open fun bindItem(item: T) {
            this.item = item
        }
    }

    override fun onBindItem(holder: V, item: T) {
        holder.impressionItem = item
        holder.bindItem(item)
    }

    override fun onViewAttached(holder: V) {
        val view = holder.itemView
        // A holder that has not been bound yet has no item, so nothing is checked or registered.
        val impressionItem = holder.impressionItem ?: return
        view.attach(impressionItem)
        impressionManager.addItem(impressionItem)
    }

    override fun onViewDetached(holder: V) {
        val view = holder.itemView
        // The checker is cleared even when no item is set, because detach also works on a view
        // with no stored checker.
        view.detach()

        val impressionItem = holder.impressionItem ?: return
        impressionManager.removeItem(impressionItem)
    }

}
