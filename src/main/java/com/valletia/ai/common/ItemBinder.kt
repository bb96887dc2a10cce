/*
 * A base binder that turns ItemViewBinder's callbacks into optional hooks with empty defaults, so
 * a subclass overrides only the ones it needs.
 */
package com.valletia.ai.common

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * Binds one item type of a MultiTypeAdapter list. Subclasses create their holder in
 * onCreateViewHolder and bind either in onBindViewHolder or in [onBindItem]; [onViewAttached] and
 * [onViewDetached] follow the holder's view on and off the window. An [Identifiable] item gives its
 * id to the adapter (stable ids).
 */
abstract class ItemBinder<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>() {

    /**
     * Binding goes to onBindItem by default; a subclass that overrides this method skips that hook
     * unless it calls super.
     */
    override fun onBindViewHolder(holder: VH, item: T) {
        onBindItem(holder, item)
    }

    open fun onBindItem(holder: VH, item: T) {}

    /**
     * An item that is not Identifiable reports RecyclerView.NO_ID.
     */
    override fun getItemId(item: T): Long = (item as? Identifiable)?.id ?: RecyclerView.NO_ID

    override fun onViewAttachedToWindow(holder: VH) {
        onViewAttached(holder)
    }

    open fun onViewAttached(holder: VH) {}

    override fun onViewDetachedFromWindow(holder: VH) {
        onViewDetached(holder)
    }

    open fun onViewDetached(holder: VH) {}
}
