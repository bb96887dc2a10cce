/*
 * Fills one bot card from a RobotItem and sends taps to its view holder. setItem and setHolder
 * each store a value and request a rebind. executeBindings sets the click listener on every pass;
 * then, if an item is present, it writes the name and score, sets the online and verified
 * visibility, and loads the avatar URL.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.common.util.loadImage

/**
 * Binding of home_category_item: a bot's avatar, name, score, online and verified marks; a tap
 * goes to the holder's notifyClick.
 */
class HomeCategoryItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val avatar: ImageView = root.findViewById(R.id.homeItemAvatar)
    val online: View = root.findViewById(R.id.homeItemOnline)
    val name: TextView = root.findViewById(R.id.homeItemName)
    val verified: View = root.findViewById(R.id.homeItemVerified)
    val score: TextView = root.findViewById(R.id.homeItemScore)

    private var dirty = true
    private var item: HomeCategoryAdapter.RobotItem? = null
    private var holder: HomeCategoryAdapter.RobotViewHolder? = null

    fun setItem(item: HomeCategoryAdapter.RobotItem?) {
        this.item = item
        invalidateAll()
    }

    fun setHolder(holder: HomeCategoryAdapter.RobotViewHolder?) {
        this.holder = holder
        invalidateAll()
    }

    override fun executeBindings() {
        dirty = false
        // This is set before the item check, so a card without an item still forwards taps. The
        // lambda reads holder at tap time, not at bind time.
        root.setOnClickListener { holder?.notifyClick() }
        // A null item returns here and leaves the previous item's texts, marks and avatar in
        // place.
        val item = item ?: return
        name.text = item.name
        score.text = item.scoreText
        online.isVisible = item.online
        verified.isVisible = item.verified
        avatar.loadImage(item.avatarUrl)
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty

    companion object {
        @JvmStatic
        fun bind(view: View) = HomeCategoryItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.home_category_item, parent, attach))
    }
}
