/*
 * Shows a dialog listing a title row followed by the reasons from the chat_dislike_reasons array,
 * each toggled by a tap. Submitting hands the selected reasons to onResult and dismisses; any
 * dismissal hands over an empty list. Both paths go through answer, whose answered flag lets only
 * the first call reach onResult, so a submit followed by the dismissal it causes reports the
 * picked reasons exactly once. The binding classes below wrap the dialog, title row and reason row
 * layouts.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

/**
 * The sheet a thumb down opens: why the reply was bad. The reasons picked are handed to [onResult]
 * on submit; closing it without submitting hands over none (the dislike itself stands).
 */
class ChatBadFeedbackFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "ChatBadFeedbackFragment"

        /**
         * onResult is set before show, so it is in place before the dialog can be submitted or
         * dismissed.
         */
        fun show(manager: FragmentManager, onResult: (reasons: List<String>) -> Unit) {
            ChatBadFeedbackFragment().apply { this.onResult = onResult }.show(manager, TAG)
        }
    }

    /**
     * Defaults to doing nothing, so a fragment created without show's callback reports to no one.
     */
    var onResult: (List<String>) -> Unit = {}
    /**
     * Set by the first answer; every later answer is ignored.
     */
    private var answered = false

    override val layoutId: Int = R.layout.chat_bad_feedback_fragment

    override val binding: ChatBadFeedbackFragmentBinding
        get() = super.binding as ChatBadFeedbackFragmentBinding

    override fun bindView(view: View) = ChatBadFeedbackFragmentBinding.bind(view).apply {
        // The same FeedbackItem objects go to the adapter and are filtered on submit, so the
        // selection toggled in the list is what gets reported.
        val reasons = resources.getStringArray(R.array.chat_dislike_reasons).map { FeedbackListAdapter.FeedbackItem(it) }
        feedbackList.layoutManager = LinearLayoutManager(view.context)
        // The title row comes first, then the reasons in the array's order.
        feedbackList.adapter = MultiTypeAdapter(listOf(FeedbackTitle(getString(R.string.chat_bad_feedback_title))) + reasons).apply {
            register(FeedbackTitle.Binder())
            // A tap flips selected: null or false becomes true, and true becomes false.
            register(FeedbackListAdapter { it.selected.value = it.selected.value != true })
        }
        submitBtn.setOnClickListener {
            // Reasons are reported in the array's order, not the order they were tapped; with none
            // selected the list is empty.
            answer(reasons.filter { it.selected.value == true }.map { it.reason })
            dismissDialog()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports an empty list unless submit has already answered, in which case answer drops it.
        answer(emptyList())
        super.onDismiss(dialog)
    }

    private fun answer(reasons: List<String>) {
        if (answered) return
        answered = true
        onResult(reasons)
    }

    /** A heading row of the reasons list. */
    class FeedbackTitle(val title: String) : Identifiable {
        /**
         * Derived from the title text, so two titles with equal text get the same id.
         */
        override val id: Long get() = title.hashCode().toLong()

        class Binder : ItemBinder<FeedbackTitle, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                object : RecyclerView.ViewHolder(ChatFeedbackTitleListItemBinding.inflate(inflater, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FeedbackTitle) {
                // A fresh binding is made over the recycled item view on every bind, and it only
                // sets the text.
                ChatFeedbackTitleListItemBinding.bind(holder.itemView).titleTv.text = item.title
            }
        }
    }
}

/** An item that can be picked in a list. */
interface Selectable {
    val selected: MutableObservable<Boolean>
}

typealias MutableObservable<T> = ObservableValue<T>

/** Binding of chat_bad_feedback_fragment. */
class ChatBadFeedbackFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val feedbackList: RecyclerView = root.findViewById(R.id.feedbackList)
    val submitBtn: TextView = root.findViewById(R.id.feedbackSubmitBtn)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatBadFeedbackFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_bad_feedback_fragment, parent, attach))
    }
}

/** Binding of chat_feedback_title_list_item. */
class ChatFeedbackTitleListItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val titleTv: TextView = root.findViewById(R.id.feedbackTitleTv)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatFeedbackTitleListItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_feedback_title_list_item, parent, attach))
    }
}

/** Binding of chat_feedback_list_item: a reason, checked while picked; a tap tells the holder. */
class ChatFeedbackListItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    val reasonTv: CheckedTextView = root.findViewById(R.id.feedbackReasonTv)
    private var item: FeedbackListAdapter.FeedbackItem? = null

    /**
     * An activity that is not a LifecycleOwner, or a null one, leaves the binding with no
     * lifecycle owner.
     */
    fun setActivity(activity: Activity?) {
        lifecycleOwner = activity as? LifecycleOwner
    }

    fun setHolder(holder: FeedbackListAdapter.FeedbackViewHolder?) {
        // Replaces the row's click listener; with a null holder a tap does nothing.
        root.setOnClickListener { holder?.notifySelected() }
    }

    /**
     * Clears the previous item's observations, then keeps the checkmark in step with selected,
     * with null counting as unchecked.
     */
    fun bind(item: FeedbackListAdapter.FeedbackItem) {
        unbindAll()
        this.item = item
        bindLive(item.selected) { reasonTv.isChecked = it == true }
    }

    /** Shows the bound item's text. */
    fun refresh() {
        // bind does not set the text, so refresh must follow bind; with no item bound the text is
        // cleared.
        reasonTv.text = item?.label
    }

    /** The item the row shows, the one a tap picks. */
    fun getSelectedItem(): FeedbackListAdapter.FeedbackItem? = item

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatFeedbackListItemBinding(null, view)

        /**
         * Same as bind.
         */
        @JvmStatic
        fun create(view: View) = bind(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_feedback_list_item, parent, attach))
    }
}

typealias ChatFeedbackBinder = ChatFeedbackListItemBinding
