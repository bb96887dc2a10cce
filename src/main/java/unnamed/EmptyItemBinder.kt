/*
 * Builds and fills an empty-state list row. onCreateViewHolder inflates layoutId and wires the
 * button to the optional action. onBindViewHolder then replaces the title and button texts with
 * the item's values, but only where StringUtils.isValidText accepts them; otherwise the layout's
 * own text stays.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.util.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

open class EmptyItemBinder(
    val layoutId: Int = R.layout.common_list_empty_item,
    private val action: (() -> Unit)? = null
) : ItemBinder<EmptyItemBinder.EmptyItem, EmptyItemBinder.EmptyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        val rootView = inflater.inflate(layoutId, parent, false)
        // Without an action no click listener is set, so the button does nothing when tapped.
        if (action != null) {
            rootView.findViewById<View>(R.id.commonListEmptyBtn)?.setOnClickListener { onButtonClicked(it) }
        }
        return EmptyViewHolder(rootView)
    }

    private fun onButtonClicked(view: View?) {
        action?.invoke()
    }

    override fun onBindViewHolder(holder: EmptyViewHolder, item: EmptyItem) {
        val root = holder.itemView
        item.title?.takeIf { StringUtils.isValidText(it) }?.let {
            root.findViewById<TextView>(R.id.commonListEmptyTv)?.text = it
        }
        item.buttonText?.takeIf { StringUtils.isValidText(it) }?.let {
            root.findViewById<TextView>(R.id.commonListEmptyBtn)?.text = it
        }
    }

    open class EmptyItem : Identifiable {
        var title: String? = null
        var buttonText: String? = null

        /**
         * EmptyItem does not override hashCode, so unless a subclass does, each instance gets its
         * own identity-based id.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
