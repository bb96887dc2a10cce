/*
 * Base for a delegate that creates and binds RecyclerView holders for one item type inside a
 * MultiTypeAdapter. The adapter field must be set before items are read or written, and
 * requireAdapter throws otherwise. Lifecycle hooks default to doing nothing, and the payload bind
 * falls back to a full bind.
 */
package unnamed

import com.drakeet.multitype.MultiTypeAdapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> {

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): VH
    abstract fun bindViewHolder(holder: VH, item: T)

    open fun getItemId(item: T) = RecyclerView.NO_ID

    /**
     * Gives the position within the binding adapter, which is RecyclerView.NO_POSITION when the
     * holder is unbound.
     */
    fun getPosition(holder: RecyclerView.ViewHolder) = holder.bindingAdapterPosition

    // Items API

    var adapter: MultiTypeAdapter? = null

    fun requireAdapter(): MultiTypeAdapter = adapter ?: throw IllegalStateException(
        "This $this has not been attached to MultiTypeAdapter yet. "
                + "You should not call the method before registering the delegate."
    )

    fun setItems(value: List<Any>) {
        requireAdapter().items = value
    }

    fun getItems(): List<Any?> = requireAdapter().items

    // Lifecycle

    open fun onFailedToRecycleView(holder: VH) = false
    open fun onViewRecycled(holder: VH) {}
    open fun onViewAttachedToWindow(holder: VH) {}
    open fun onViewDetachedFromWindow(holder: VH) {}

    // Payloads

    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any?>) = bindViewHolder(
        holder,
        item
    )
}
