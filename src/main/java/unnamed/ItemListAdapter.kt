/*
 * Shows ItemModel objects as RecyclerView rows through the ItemBinder base. onCreateViewHolder
 * inflates an ItemListItemBinding row and wraps it in a ViewHolder, and onBindViewHolder hands
 * each item to that holder, which assigns it to the binding's item variable.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

class ItemListAdapter(private val isNightMode: Boolean = false) : ItemBinder<ItemListAdapter.ItemModel, ItemListAdapter.ViewHolder>() {

    /**
     * 重写该方法，可以直接拿到[ItemModel]数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ItemModel) {
        holder.bind(item)
    }

    class ViewHolder(val binding: ItemListItemBinding, private val isNightMode: Boolean = false) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ItemModel) {
            /**
             * 这里有没有很熟悉，这段代码和我们在Activity中用DataBinding使用view_model设置给xml的一样
             */
            binding.item = item
            // Applies the new item at once rather than on the next frame, so a recycled row does
            // not briefly show the previous item's values.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = ItemListItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, isNightMode)
    }

    class ItemModel : Identifiable {
        var items = LiveValue<Bot>()

        /**
         * Every ItemModel reports the same id, because it is the hashCode of the class name rather
         * than of any instance data.
         */
        override val id: Long
            get() = ItemModel::class.java.name.hashCode().toLong()
    }
}
