/*
 * Shows a typed greeting on the home screen. Once the welcome texts arrive, the first one is typed
 * into the greeting view after a 200 ms delay. When typing finishes, the header height plus 12 dp
 * becomes the fragment's top offset, and that offset is passed to each category page. The observer
 * is registered before the load is requested.
 */
package unnamed

import androidx.core.view.isVisible
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import com.valletia.ai.common.ui.view.TypeTextViewV2
import com.valletia.ai.common.util.isAttachedAndAlive

class HomeWelcome : IHomeWelcome {
    override fun HomeCategoryContainerFragment.registerWelcome() {
        // The predicate is true only for a non-null, non-empty list, so a null or empty result
        // never reaches items.first().
        viewModel.welcomeTexts.observeOnceIf(this, NonEmptyListPredicate) { items ->
            view?.postDelayed({
                appendText(items.first())
            }, 200)
        }
        viewModel.loadWelcomeTexts()
    }

    private fun HomeCategoryContainerFragment.appendText(label: String) {
        // The 200 ms post can run after the fragment is detached, so nothing is touched then.
        if (!isAttachedAndAlive()) return

        val binding = this.binding
        binding.homeGreetingLyt.isVisible = true
        val greetingText = binding.greetingText
        greetingText.typeListener = AppendTextCallback(this)
        greetingText.startTyping(label, 80, "", 1)
    }

    object NonEmptyListPredicate : (List<String>?) -> Boolean {
        override fun invoke(list: List<String>?): Boolean {
            return list?.isNotEmpty() == true
        }
    }

    class AppendTextCallback(val container: HomeCategoryContainerFragment) : TypeTextViewV2.TypeListener {

        override fun onStart() {
        }

        override fun onTyping() {
        }

        override fun onFinish() {
            container.view?.post {
                // Push the header offset to every category page once typing has finished
                if (container.isAttachedAndAlive()) {
                    container.topOffset =
                        container.binding.header.height + dpToPx(12.0f)
                    container.childFragmentManager.fragments.forEach {
                        if (it is HomeCategoryFragment) {
                            it.updateTopOffset(container.topOffset)
                        }
                    }
                }
            }
        }
    }
}
