/*
 * Lets the user build a new avatar in a bottom dialog: pick an icon, then a background colour. The
 * dialog then renders the two into one bitmap, uploads it and saves the resulting URL. The nested
 * ViewModel loads the avatar config off the main thread and fills the icon grid. Choosing an icon
 * builds the background grid, and save() runs updateAvatar, posting a fragment result only on
 * success. Both grids use AvatarBinder, whose click callbacks feed the ViewModel's selection
 * LiveData, which the data-bound layouts observe.
 */
package com.valletia.ai.business.setting.impl.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.common.util.dismissSafely
import com.valletia.ai.common.util.drawableOf
import com.valletia.ai.common.util.findLifecycleOwner
import com.valletia.ai.common.util.screenWidth
import com.valletia.ai.common.util.setSize
import com.valletia.ai.common.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.AvatarBackground
import unnamed.AvatarConfig
import unnamed.AppHolder
import unnamed.BaseDialogFragment
import unnamed.BaseViewModel
import com.valletia.ai.common.Identifiable
import unnamed.ServiceLocator
import unnamed.SettingAvatarDialogBinding
import unnamed.SettingAvatarItemBinding
import unnamed.AccountService
import unnamed.applyWindowTheme
import unnamed.dpToPx
import unnamed.isSuccessful

class SettingAvatarEditDialog : BaseDialogFragment() {

    companion object {
        const val REQUEST_KEY = "AVATAR_EDIT_REQUEST_KEY"
        const val KEY = "AVATAR_EDIT_KEY"
        const val TAG = "SettingAvatarEditDialog"
        /**
         * Screen width minus 12dp, split into four columns to match the 4-span grids. For example,
         * on a 1080px screen where dpToPx(12) is 36, each cell is (1080 - 36) / 4 = 261px. It is
         * computed once, from the application context.
         */
        val iconSize = (screenWidth(AppHolder.instance.context) - dpToPx(12)) / 4f

        /**
         * The current avatar string travels in the arguments under KEY, so it survives fragment
         * recreation.
         */
        fun show(fragmentManager: FragmentManager, avatar: String) {
            val dialog = SettingAvatarEditDialog()
            dialog.arguments = bundleOf(
                KEY to avatar
            )
            dialog.showSafely(fragmentManager, TAG)
        }
    }
    val viewModel: ViewModel by viewModels()
    /**
     * requireArguments throws if the dialog was created without arguments; a missing KEY yields an
     * empty string.
     */
    val avatarUrl: String by lazy { requireArguments().getString(KEY, "") }
    override val binding: SettingAvatarDialogBinding get() = super.binding as SettingAvatarDialogBinding
    override val layoutId = R.layout.setting_avatar_dialog
    override fun getThemeResId() = R.style.CommonDialog_Bottom
    override fun isCancelableOutside() = false

    /**
     * Each grid needs its own manager, because a RecyclerView LayoutManager can be attached to
     * only one RecyclerView.
     */
    val iconLayoutManager: StaggeredGridLayoutManager by lazy {
        StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
    }
    val styleLayoutManager: StaggeredGridLayoutManager by lazy {
        StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * Stable ids come from AvatarItem.id; a tap records the item's icon URL and iconId as the
     * selected icon.
     */
    val iconAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(AvatarBinder { viewModel.selectIcon(it.icon, it.iconId) })
        }
    }
    /**
     * A tap here records only the item's colour int and bgId, so the chosen icon is left
     * unchanged.
     */
    val styleAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(AvatarBinder { viewModel.selectBackground(it.bg, it.bgId) })
        }
    }

    /**
     * Handing the fragment, view model and view lifecycle owner to the binding lets the layout
     * call close/save and react to LiveData changes. The window is stretched to full size at the
     * bottom with no decor padding.
     */
    override fun bindView(view: View): ViewBinding {
        val binding = SettingAvatarDialogBinding.bind(view)
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            applyWindowTheme(this, context.theme)
        }
        return binding
    }

    fun close() {
        dismissSafely()
    }

    /**
     * With no icon chosen there is nothing to render, so the dialog just closes.
     */
    fun save() {
        val value = viewModel.selectedIcon.value
        if (value == null) {
            dismissSafely()
            return
        }
        showLoading(this)
        viewModel.updateAvatar(requireContext()) { isSuccess ->
            hideLoading(this)
            if (isSuccess) {
                // A missing selection is logged as id 0.
                AnalyticsEvent("update_avatar_success")
                    .putLong("icon_id", viewModel.selectedIcon.value?.second ?: 0L)
                    .putLong("background_id", viewModel.selectedBackground.value?.second ?: 0L)
                    .send()
                // An empty bundle on REQUEST_KEY only signals the caller that the avatar changed;
                // on failure the dialog stays open for retry.
                setFragmentResult(REQUEST_KEY, bundleOf())
                dismissSafely()
            } else {
                showToast(R.string.modify_failed)
            }
        }
    }

    class ViewModel : BaseViewModel() {
        /**
         * Kept so that selectIcon can build the background list later; it stays null if loading
         * fails.
         */
        private var config: AvatarConfig? = null

        val tabIndex = MutableLiveData(0)

        val iconItems = MutableLiveData<List<AvatarBinder.AvatarItem>>()
        val styleItems = MutableLiveData<List<AvatarBinder.AvatarItem>>()

        /**
         * Holds the icon URL and icon id; it stays null until the user taps an icon.
         */
        val selectedIcon = MutableLiveData<Pair<String, Long>>()

        val selectedBackground = MutableLiveData<Pair<Int, Long>>()
        /**
         * Starts as a default AvatarBackground and is replaced by the config's first background.
         * It is reused as the default background whenever an icon is picked.
         */
        private var selectedColor = AvatarBackground()

        val saving = MutableLiveData(false)

        /**
         * If the config is null or has no backgrounds, the coroutine returns early and the icon
         * list is never filled. Colours are stored without '#'; for example, "FF8800" becomes
         * parseColor("#FF8800"), which throws IllegalArgumentException on malformed input.
         */
        init {
            viewModelScope.launch(Dispatchers.Main) {
                val avatarConfig = withContext(Dispatchers.IO) {
                    loadAvatarConfig()
                } ?: return@launch
                config = avatarConfig
                selectedColor = avatarConfig.backgrounds.firstOrNull() ?: return@launch
                iconItems.value = avatarConfig.icons.map {
                    AvatarBinder.AvatarItem(it.url, it.id, Color.parseColor("#${selectedColor.color}"), selectedColor.id)
                }
            }
        }

        /**
         * saving is set back to false on each path below, the save step's included.
         */
        fun updateAvatar(context: Context, onEnd: (Boolean) -> Unit) {
            // onEnd is always called on the main dispatcher, after the off-thread steps.
            saving.value = true
            viewModelScope.launch(Dispatchers.Main) {
                val bitmap = withContext(Dispatchers.IO) {
                    // A null bitmap, including one caused by having no selected icon, ends the
                    // save as failed.
                    loadIconBitmap(context, selectedIcon.value?.first)
                } ?: kotlin.run {
                    saving.value = false
                    onEnd(false)
                    return@launch
                }
                // Draw the icon centered on the tinted background and capture it as the new avatar
                val size = (bitmap.width / 0.628f).toInt()
                val view = ImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(size, size)
                    scaleType = ImageView.ScaleType.CENTER
                    setImageBitmap(bitmap)
                    // mutate() keeps the tint from spreading to other drawables loaded from the
                    // same resource. With no background selected, the drawable stays untinted.
                    background = drawableOf(R.drawable.setting_avatar_bg)?.mutate()?.apply {
                        selectedBackground.value?.let { setTint(it.first) }
                    }
                }
                // The view is never attached, so it must be measured and laid out by hand.
                // Otherwise its width and height stay 0, and Bitmap.createBitmap throws on a zero
                // size.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.layoutParams.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.layoutParams.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                val avatarBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(avatarBitmap))

                val uploadResult = withContext(Dispatchers.IO) { uploadAvatar(avatarBitmap) }
                // Both an upload error and an empty returned path count as failure, before
                // anything is saved.
                if (!uploadResult.isSuccessful()) {
                    onEnd(false)
                    saving.value = false
                    return@launch
                }
                val avatar = uploadResult?.data?.ossPath
                if (avatar.isNullOrEmpty()) {
                    onEnd(false)
                    saving.value = false
                    return@launch
                }
                val saveResult = withContext(Dispatchers.IO) { saveAvatarUrl(uploadResult) }

                // The result passed to onEnd follows saveResult alone, even when no local user
                // info exists to update.
                val userService = ServiceLocator.get(AccountService::class.java)
                if (saveResult.isSuccessful()) userService.getUserInfo()?.run {
                    // The URL was checked non-empty above, so the !! does not throw here. The
                    // local user takes it only once the server has saved it.
                    userService.setUserInfo(copy(avatar = uploadResult?.data?.ossPath!!))
                }
                saving.value = false
                onEnd(saveResult.isSuccessful())
            }
        }

        /**
         * Index 1 is reachable only after an icon is chosen; any other index is accepted as given.
         */
        fun selectTab(index: Int) {
            if (selectedIcon.value == null && index == 1) {
                showToast(R.string.choose_icon_first)
                return
            }
            tabIndex.value = index
        }

        fun selectBackground(color: Int, id: Long) {
            selectedBackground.value = color to id
        }

        /**
         * Each new icon resets the background to the default colour, dropping any earlier
         * background choice. The background grid is rebuilt to show this icon over every
         * configured colour, with iconId -1 because only bg and bgId matter there. If no config
         * loaded, styleItems becomes null.
         */
        fun selectIcon(icon: String, id: Long) {
            selectedIcon.value = icon to id
            selectedBackground.value = Color.parseColor("#${selectedColor.color}") to selectedColor.id

            styleItems.value = config?.backgrounds?.map {
                AvatarBinder.AvatarItem(icon, -1L, Color.parseColor("#${it.color}"), it.id)
            }
        }
    }

    class AvatarBinder(val onClick: (AvatarItem) -> Unit) : ItemViewBinder<AvatarBinder.AvatarItem, AvatarBinder.VH>() {
        override fun onBindViewHolder(holder: VH, item: AvatarItem) {
            holder.bindItem(item)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
            return VH(inflater.inflate(R.layout.setting_avatar_item, parent, false), onClick)
        }

        /**
         * AvatarItem does not override hashCode, so its id is per instance, and a rebuilt list
         * gives every item new ids.
         */
        class AvatarItem(
            val icon: String,
            val iconId: Long,
            @ColorInt val bg: Int,
            val bgId: Long,
        ) : Identifiable {
            override val id: Long
                get() = hashCode().toLong()
        }

        /**
         * The binding receives the holder so the layout can call onClick; the cell is sized from
         * iconSize.
         */
        class VH(itemView: View, val onClick: (AvatarItem) -> Unit) : RecyclerView.ViewHolder(itemView) {
            private val binding = SettingAvatarItemBinding.bind(itemView)

            init {
                binding.setHolder(this)
                binding.setLifecycleOwner(itemView.findLifecycleOwner())
                // toInt truncates the fraction, so 261.75 becomes 261.
                binding.root.setSize(SettingAvatarEditDialog.iconSize.toInt())
            }

            fun bindItem(item: AvatarItem) {
                binding.setItem(item)
                binding.executePendingBindings()
            }

            fun onClick() {
                // Does nothing if no item has been bound yet.
                binding.getItem()?.run(onClick)
            }
        }
    }
}
