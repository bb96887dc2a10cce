/*
 * Shows a dialog that lets the user pick one value for a profile attribute (gender, education, age
 * or profession) from a fixed list, marking the option equal to the given text as selected. show()
 * puts the type and current text into the fragment arguments and keeps the callback in a field;
 * lazy properties read them back once the view exists. onViewCreated builds the rows for that
 * type, and a tap goes from the view holder through the adapter's onSelect to the dialog's
 * listener, after which the dialog dismisses itself.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.util.dismissIfAlive
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.util.getAppDrawable
import com.valletia.ai.common.util.getAppString
import unnamed.ProfileAttrChooseDialog.ProfileAttrAdapter.ProfileAttrItem

class ProfileAttrChooseDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "ProfileAttrChooseDialog"
        const val ARG_TYPE = "type"
        const val ARG_INPUT_TEXT = "input_text"

        val GENDER_OPTIONS = listOf("男", "女")
        val EDUCATION_OPTIONS = listOf("小学", "初中", "高中", "大专", "本科", "研究生及以上")
        val AGE_OPTIONS = listOf("18岁以下", "18-25", "26-30", "31-40", "41-50", "51-60", "60以上")
        val PROFESSION_OPTIONS = listOf(
            "全日制学生",
            "互联网运营成员",
            "市场/公关人员",
            "产品经理",
            "行政/后勤人员",
            "人力资源",
            "财务/审计人员",
            "文职/办事人员",
            "技术/研发人员",
            "管理人员"
        )

        fun show(
            fm: FragmentManager,
            type: ProfileAttrType,
            inputText: String?,
            onSelect: ((String) -> Unit)? = null,
        ) {
            // If a fragment with this tag is already in the manager, a second call is ignored and
            // its callback is never used.
            val dialogFragment = fm.findFragmentByTag(TAG)
            if (dialogFragment != null) return
            val dialog = ProfileAttrChooseDialog()
            dialog.arguments = bundleOf(
                ARG_TYPE to type,
                ARG_INPUT_TEXT to inputText
            )
            // The listener lives only in a field, not in the arguments bundle, so it does not come
            // back when the fragment is re-created from saved state.
            dialog.onSelectListener = onSelect
            dialog.show(fm, TAG)
        }
    }

    /**
     * Yields null when the argument is missing, is not a ProfileAttrType or its read throws;
     * onViewCreated treats null as an unknown type.
     */
    private val type by lazy {
        try {
            arguments?.getSerializable(ARG_TYPE) as? ProfileAttrType
        } catch (e: Exception) {
            null
        }
    }
    private val inputText by lazy { arguments?.getString(ARG_INPUT_TEXT) }

    /**
     * Null for an unknown type; the layout can reach it through binding.fragment.
     */
    val title by lazy {
        when (type) {
            ProfileAttrType.Gender -> getAppString(R.string.gender)
            ProfileAttrType.Education -> getAppString(R.string.education)
            ProfileAttrType.Age -> getAppString(R.string.age)
            ProfileAttrType.Profession -> getAppString(R.string.profession)
            else -> null
        }
    }

    private val listAdapter by lazy {
        MultiTypeAdapter().apply {
            // Ids come from ProfileAttrItem.id, which uses the default identity hashCode because
            // ProfileAttrItem is not a data class, so rows rebuilt with the same text get new ids.
            setHasStableIds(true)
            // The caller receives the chosen text before the dialog is dismissed.
            register(ProfileAttrAdapter(onSelect = {
                onSelectListener?.invoke(it)
                dismissIfAlive()
            }))
        }
    }

    override val layoutId = R.layout.login_profile_attr_choose_dialog
    override fun getTheme() = R.style.LoginBottomInOutDialog
    /**
     * The cast holds only after bindView has returned a LoginProfileAttrChooseDialogBinding.
     */
    override val binding get() = super.binding as LoginProfileAttrChooseDialogBinding

    override fun bindView(view: View): ViewBinding {
        val binding = LoginProfileAttrChooseDialogBinding.bind(view)

        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            // The divider drawable is forced non-null, so a missing resource throws here.
            setDrawable(getAppDrawable(R.drawable.login_profile_attr_dv)!!)
        })

        binding.fragment = this
        binding.lifecycleOwner = this

        binding.executePendingBindings()

        // applyWindow runs only when the fragment has a Dialog.
        dialog?.run {
            applyWindow()
        }

        return binding
    }

    private var onSelectListener: ((String) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, Age with inputText "26-30" gives seven rows, the third selected; a null or
        // unmatched inputText leaves every row unselected.
        listAdapter.items = when (type) {
            ProfileAttrType.Gender ->
                GENDER_OPTIONS.map { ProfileAttrItem(it, it == inputText) }
            ProfileAttrType.Education ->
                EDUCATION_OPTIONS.map { ProfileAttrItem(it, it == inputText) }
            ProfileAttrType.Age ->
                AGE_OPTIONS.map { ProfileAttrItem(it, it == inputText) }
            ProfileAttrType.Profession ->
                PROFESSION_OPTIONS.map { ProfileAttrItem(it, it == inputText) }
            else -> emptyList()
        }

        binding.recyclerView.adapter = listAdapter

        // An unknown type has already produced an empty list, and the dialog then closes itself.
        if (type == null) {
            dismissIfAlive()
        }
    }

    /**
     * The same onSelect callback is handed to every view holder this binder creates.
     */
    class ProfileAttrAdapter(private val onSelect: ((String) -> Unit)? = null) :
        ItemBinder<ProfileAttrAdapter.ProfileAttrItem, ProfileAttrAdapter.ProfileAttrViewHolder>() {
        override fun onBindViewHolder(holder: ProfileAttrViewHolder, item: ProfileAttrItem) {
            holder.bind(item)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProfileAttrViewHolder {
            val view = inflater.inflate(R.layout.login_profile_attr_item, parent, false)
            return ProfileAttrViewHolder(view, onSelect)
        }

        class ProfileAttrViewHolder(view: View, private val onSelect: ((String) -> Unit)? = null) :
            RecyclerView.ViewHolder(view) {

            private val binding = LoginProfileAttrItemBinding.bind(view).apply {
                holder = this@ProfileAttrViewHolder
                // The row's lifecycle owner is the activity found from the view.
                lifecycleOwner = view.getActivity()
                executePendingBindings()
            }

            private var item: ProfileAttrItem? = null

            /**
             * Does nothing until bind has set an item.
             */
            fun onItemClick() {
                item?.run {
                    onSelect?.invoke(text)
                }
            }

            /**
             * Pending bindings run at once so a recycled row shows the new item immediately.
             */
            fun bind(item: ProfileAttrItem) {
                this.item = item
                binding.item = item
                binding.executePendingBindings()
            }
        }

        class ProfileAttrItem(val text: String, val isSelected: Boolean = false) : Identifiable {
            override val id: Long
                get() = hashCode().toLong()
        }
    }
}
