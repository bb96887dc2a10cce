/*
 * Shows a loading row in a chat message list. The binder inflates the row and passes the
 * night-mode flag to each holder, and bind restarts the row's Lottie animation and hands the item
 * to data binding. The item's state LiveData maps to the hint text. The holder's listener switches
 * from a one-shot start animation to a looping one once the start ends.
 */
package unnamed

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

class LoadingItemBinder(
    private val nightMode: Boolean = false
) : ItemBinder<LoadingItemBinder.LoadingItem, LoadingItemBinder.LoadingViewHolder>() {
    override fun onBindViewHolder(holder: LoadingViewHolder, item: LoadingItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): LoadingViewHolder {
        return LoadingViewHolder(
            inflater.inflate(
                R.layout.chat_ai_message_loading_item,
                parent,
                false
            ), nightMode,
        )
    }

    class LoadingItem : Identifiable {
        companion object {
            const val STATE_THINKING = 1
            const val STATE_UPLOADING = 2
            //解析文件
            const val STATE_PARSING = 3
        }
        /**
         * Starts at thinking, and only code in the same module can change it. Any value other than
         * uploading or parsing, for example 1 or 7, shows the thinking hint.
         */
        internal val state = MutableLiveData(STATE_THINKING)

        val text = state.map {
            when (it) {
                STATE_UPLOADING -> AppHolder.instance.context.getString(R.string.chat_uploading_file)
                STATE_PARSING -> AppHolder.instance.context.getString(R.string.chat_parsing_file)
                else -> AppHolder.instance.context.getString(R.string.chat_think_hint)
            }
        }

        /**
         * Derived from the class name, so every LoadingItem has the same id and the list sees any
         * two of them as the same entry.
         */
        override val id: Long
            get() = LoadingItem::class.java.name.hashCode().toLong()
    }

    class LoadingViewHolder(view: View, private val isNightMode: Boolean = false) :
        RecyclerView.ViewHolder(view) {
        // Once the start animation ends (or repeats), switch to the looping loading animation.
        val animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Fires when the non-looping start animation finishes. Here this is the listener
                // object, which playLoadingAnimation unregisters.
                playLoadingAnimation(this)
            }

            override fun onAnimationRepeat(animation: Animator) {
                playLoadingAnimation(this)
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }
        private val binding = ChatAiMessageLoadingItemBinding.bind(view).apply {
            lifecycleOwner = view.getActivity()
            // Night mode is applied once per holder here, not on each bind.
            if (isNightMode) {
                root.setNightMode(true)
            }
        }

        fun bind(item: LoadingItem) {
            // A reused row starts again from the non-looping start animation.
            binding.lottieView.removeAnimatorListener(animatorListener)
            // The start animation must not loop; otherwise onAnimationEnd would not fire and only
            // onAnimationRepeat would make the switch.
            binding.lottieView.loop(false)
            binding.lottieView.setAnimation("lottie/chat_ai_loading_start.json")
            // Because the listener was removed above first, a rebound row never holds two copies
            // of it.
            binding.lottieView.addAnimatorListener(animatorListener)
            binding.lottieView.playAnimation()

            binding.item = item

            // Applies the new item now instead of on the next frame, so the row shows the right
            // text when it is first drawn.
            binding.executePendingBindings()
        }

        private fun playLoadingAnimation(listener: Animator.AnimatorListener) {
            // Removed before switching: setAnimation cancels the running animation, whose end
            // would otherwise call back here again, and every repeat of the loop would restart it.
            binding.lottieView.removeAnimatorListener(listener)
            binding.lottieView.setAnimation("lottie/common_loading.json")
            binding.lottieView.loop(true)
            binding.lottieView.playAnimation()
        }
    }
}
