/*
 * Bindings for the avatar editor dialog and its grid items. The dialog binding needs three inputs:
 * setFragment wires the buttons and both grids to the fragment's adapters, and setViewModel wires
 * the tabs. Once a lifecycle owner is also set, observe pushes view-model data into the views. The
 * item binding tints each cell with its background colour and loads its icon.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.business.setting.impl.ui.SettingAvatarEditDialog

/** Binding of setting_avatar_dialog: the preview, the icon and background tabs and their grids. */
class SettingAvatarDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val avatarCloseTv: TextView = root.findViewById(R.id.avatarCloseTv)
    val avatarSaveTv: TextView = root.findViewById(R.id.avatarSaveTv)
    val avatarPreviewIv: ImageView = root.findViewById(R.id.avatarPreviewIv)
    val avatarIconTab: TextView = root.findViewById(R.id.avatarIconTab)
    val avatarStyleTab: TextView = root.findViewById(R.id.avatarStyleTab)
    val avatarIconRv: RecyclerView = root.findViewById(R.id.avatarIconRv)
    val avatarStyleRv: RecyclerView = root.findViewById(R.id.avatarStyleRv)

    private var fragment: SettingAvatarEditDialog? = null
    private var viewModel: SettingAvatarEditDialog.ViewModel? = null

    /**
     * Does not start observation itself, so call it before the later of setViewModel and
     * setLifecycleOwner, since only those two run observe.
     */
    fun setFragment(fragment: SettingAvatarEditDialog) {
        this.fragment = fragment
        avatarCloseTv.setOnClickListener { fragment.close() }
        avatarSaveTv.setOnClickListener { fragment.save() }
        avatarIconRv.layoutManager = fragment.iconLayoutManager
        avatarIconRv.adapter = fragment.iconAdapter
        avatarStyleRv.layoutManager = fragment.styleLayoutManager
        avatarStyleRv.adapter = fragment.styleAdapter
    }

    fun setViewModel(viewModel: SettingAvatarEditDialog.ViewModel) {
        this.viewModel = viewModel
        // Tab index 0 shows the icon grid and 1 shows the background grid, matching the tabIndex
        // observer below.
        avatarIconTab.setOnClickListener { viewModel.selectTab(0) }
        avatarStyleTab.setOnClickListener { viewModel.selectTab(1) }
        observe()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // super runs first so that lifecycleOwner is already set when observe reads it.
        super.setLifecycleOwner(lifecycleOwner)
        observe()
    }

    private fun observe() {
        // Returns without observing until the view model, lifecycle owner and fragment are all
        // present.
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        val fragment = fragment ?: return
        vm.tabIndex.observe(owner) {
            avatarIconRv.isVisible = it == 0
            avatarStyleRv.isVisible = it == 1
        }
        vm.iconItems.observe(owner) {
            // The whole list is replaced and every row is rebound.
            fragment.iconAdapter.items = it
            fragment.iconAdapter.notifyDataSetChanged()
        }
        vm.styleItems.observe(owner) {
            // A null list empties the grid.
            fragment.styleAdapter.items = it.orEmpty()
            fragment.styleAdapter.notifyDataSetChanged()
        }
        // The first value of the pair is what Glide loads into the preview.
        vm.selectedIcon.observe(owner) { Glide.with(avatarPreviewIv).load(it?.first).into(avatarPreviewIv) }
        // mutate keeps the tint from reaching other views that share the drawable's state; a null
        // pair leaves the preview as it is.
        vm.selectedBackground.observe(owner) { bg -> bg?.let { avatarPreviewIv.background?.mutate()?.setTint(it.first) } }
        // Save is disabled only while saving is true; null counts as not saving.
        vm.saving.observe(owner) { avatarSaveTv.isEnabled = it != true }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingAvatarDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_avatar_dialog, parent, attach))
    }
}

/** Binding of setting_avatar_item: an icon on its background colour. */
class SettingAvatarItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val avatarItemIv: ImageView = root.findViewById(R.id.avatarItemIv)

    private var item: SettingAvatarEditDialog.AvatarBinder.AvatarItem? = null

    fun setHolder(holder: SettingAvatarEditDialog.AvatarBinder.VH) {
        // A click anywhere on the cell is forwarded to the holder.
        root.setOnClickListener { holder.onClick() }
    }

    /**
     * Returns the last item set, or null before setItem is called.
     */
    fun getItem() = item

    fun setItem(item: SettingAvatarEditDialog.AvatarBinder.AvatarItem) {
        this.item = item
        // Tints a mutated background so that cells sharing a drawable keep their own colours.
        avatarItemIv.background?.mutate()?.setTint(item.bg)
        Glide.with(avatarItemIv).load(item.icon).into(avatarItemIv)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingAvatarItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_avatar_item, parent, attach))
    }
}
