/*
 * Renders a fixed row. The view holder only wraps the inflated layoutId, and binding does nothing,
 * so the row shows just the layout's static content.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.util.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

/**
 * JvmOverloads gives Java callers a no-argument constructor that uses the default layout.
 */
class NoMoreItemsBinder @JvmOverloads constructor(
    val layoutId: Int = R.layout.common_list_no_more_items_layout
) : ItemBinder<NoMoreItemsBinder.NoMoreItem, NoMoreItemsBinder.NoMoreViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoMoreViewHolder {
        val rootView = inflater.inflate(layoutId, parent, false)
        return NoMoreViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: NoMoreViewHolder, item: NoMoreItem) {
    }

    class NoMoreItem : Identifiable {
        /**
         * NoMoreItem does not override hashCode, so each instance's id follows its object
         * identity.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class NoMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
