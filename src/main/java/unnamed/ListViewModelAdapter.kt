/*
 * Hooks paging into binding: the adapter reports a bind of the top row or of a Footer through two
 * callbacks and otherwise binds as MultiTypeAdapter does. Header and Footer rows are counted apart
 * from content, so contentCount reflects only real items.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.common.Identifiable

/**
 * A ListViewModel's adapter. Binding the first row calls [onTopReached] (the top was reached: load
 * earlier items); binding the [Footer] calls [onFooterBound] when auto load-more is on.
 */
open class ListViewModelAdapter<T>(
    val name: String,
    private val onFooterBound: () -> Unit,
    private val onTopReached: () -> Unit,
) : MultiTypeAdapter() {

    /**
     * Off by default, so binding the footer triggers nothing until setAutoLoadMore(true) is
     * called.
     */
    private var autoLoadMore = false

    fun setAutoLoadMore(enabled: Boolean) {
        autoLoadMore = enabled
    }

    /** Rows above the content (headers). */
    val headerCount: Int get() = items.count { it is Header }

    /** Rows of content (neither header nor footer); 0 means the list is empty. */
    val contentCount: Int get() = items.count { it !is Header && it !is Footer }

    fun submitList(list: List<Any>) {
        // Replaces the backing list with no diffing and no notify call, so the list is not redrawn
        // by this call alone.
        items = list
    }

    /**
     * The callbacks run before the row is bound and on every bind of position 0 or of a Footer,
     * rebinds with payloads included. One row can therefore trigger them many times.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (position == 0) onTopReached()
        if (autoLoadMore && items[position] is Footer) onFooterBound()
        super.onBindViewHolder(holder, position, payloads)
    }

    /** A row above the content. */
    open class Header : Identifiable {
        override val id: Long get() = hashCode().toLong()
    }

    /** The load-more row below the content; it shows the list's load state. */
    open class Footer : Identifiable {
        /**
         * Every Footer has the same id, taken from the class name's hash, so all footers look like
         * the same item to id-based diffing.
         */
        override val id: Long get() = Footer::class.java.name.hashCode().toLong()

        var state: LiveData<TypedItem>? = null

        fun setLoadState(state: LiveData<TypedItem>) {
            this.state = state
        }
    }
}
