/*
 * Drives the bot-specific toolbar above the chat list, which is either a file toolbar with a
 * history button or a preview of a link read from the clipboard. registerBotActions binds the
 * delegate to a fragment, subscribes to login changes, registers a login launcher and, on first
 * resume, picks a toolbar from the view model's character id. Actions that need a login launch the
 * login flow with an action code, and handleLoginResult resumes that action when the result
 * returns. The history button is rechecked in a coroutine on login, logout and history changes,
 * from the login state and whether the history file list has any files.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import com.valletia.ai.common.util.getAppColor
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.setGoneIfNotNull
import com.valletia.ai.common.util.setVisibleIfNotNull
import com.valletia.ai.common.util.whenDestroyedOnce
import com.valletia.ai.common.util.whenResumedOnce
import kotlinx.coroutines.launch

class ChatBotActionsDelegate : ChatListCallbacks.BotActionsListener, AccountListener {


    /**
     * These codes travel through the login launcher and come back in ActivityResult.resultCode, so
     * the interrupted action can resume.
     */
    companion object {
        const val ACTION_REQUEST_LOGIN = 1
        const val ACTION_OPEN_HISTORY = 2
        const val ACTION_SEND_LINK = 3
    }

    /**
     * This is set in registerBotActions, which must run before any other member is used, or the
     * lateinit access throws.
     */
    private lateinit var fragment: ChatListFragment

    /**
     * Inflated the first time a link is shown and reused afterwards, so only one preview is ever
     * added to the container.
     */
    private var linkBinding: LinkPreviewBinding? = null
    private var fileBinding: FileToolbarBinding? = null
    /**
     * Null until registerBotActions runs, and callers use ?.launch, so a login request made before
     * registration does nothing.
     */
    private var loginLauncher: ActivityResultLauncher<LoginParams<Parcelable>>? = null
    /**
     * Holds the last link shown; new clipboard text is compared against it, and sendLink sends it.
     */
    private var lastLink: String? = ""

    // Resumes the action that asked for a login, keyed by the action code passed to the launcher.
    private fun handleLoginResult(
        listFragment: ChatListFragment, result: ActivityResult<Parcelable>
    ) {
        when (result.resultCode) {
            ACTION_REQUEST_LOGIN -> {
                // The callback's boolean gates the history button refresh.
                fragment.checkLoginThen {
                    if (it) {
                        checkIfShowHistoryButton()
                    }
                }
            }

            ACTION_OPEN_HISTORY -> {
                // Opening history waits until the view model's action observer fires under the
                // view lifecycle owner.
                listFragment.viewModel.observeAction(
                    listFragment.viewLifecycleOwner
                ) {
                    fragment.openChatHistory()
                }
            }

            ACTION_SEND_LINK -> {
                sendLink()
            }
        }
    }

    override fun showClipboardLink() {
        // Each safe cast and null check returns early, so a missing context, clip or item text
        // leaves the toolbar as it was.
        val clipboard =
            fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = clipboard.primaryClip ?: return
        // Only the first clip item is read.
        val text = clip.getItemAt(0)?.text ?: return

        val link = ClipboardLinkParser.extractLink(text.toString())
        // No link, or the same link as before, hides the toolbar; copying one URL shows it on the
        // first call and hides it on the next.
        if (link != null && link != lastLink) {
            lastLink = link
            fragment.binding.toolbarContainer.setVisibleIfNotNull()
            if (linkBinding == null) {
                // With attachToRoot true, the preview is added straight into toolbarContainer.
                linkBinding = LinkPreviewBinding.inflate(
                    LayoutInflater.from(fragment.context),
                    fragment.binding.toolbarContainer,
                    true
                )
                bindLinkPreview(linkBinding)
            }
            // The text is updated for every new link, even when the binding already exists.
            linkBinding?.linkText?.text = lastLink
        } else {
            hideToolbar()
        }
    }

    override fun ChatListFragment.registerBotActions() {
        fragment = this
        // This listener is removed in whenDestroyedOnce below, so the subscription ends with the
        // fragment.
        ServiceLocator.get(LoginService::class.java).addListener(this@ChatBotActionsDelegate)

        // AndroidX requires registerForActivityResult before the fragment is started, so it is
        // done here during registration.
        loginLauncher =
            registerForActivityResult(ServiceLocator.get(LoginService::class.java).getLoginContract()) {
                handleLoginResult(this@registerBotActions, it)
            }
        // Runs once, on the first resume; only the two character ids below show a toolbar, and any
        // other id shows none.
        whenResumedOnce {
            when (viewModel.characterId) {
                "11" -> this@ChatBotActionsDelegate.showFileToolbar()
                "13" -> AppHandlers.mainHandler.postDelayed({
                    this@registerBotActions.postWhenReady {
                        this@ChatBotActionsDelegate.showClipboardLink()
                    }
                }, 200)
            }
        }
        whenDestroyedOnce {
            ServiceLocator.get(LoginService::class.java).removeListener(this@ChatBotActionsDelegate)
        }
    }

    override fun showFileToolbar() {
        // This guard runs the whole setup once per delegate; later calls do nothing.
        if (fileBinding == null) {
            fileBinding = FileToolbarBinding.inflate(
                LayoutInflater.from(fragment.context), fragment.binding.toolbarContainer, true
            )

            // Measured with UNSPECIFIED specs so its height is known before layout, and that
            // height becomes the refresh layout's content padding.
            fragment.binding.toolbarContainer.measure(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
            )
            fragment.binding.smartRefreshLyt.setContentPadding(
                fragment.binding.toolbarContainer.measuredHeight
            )
            fragment.binding.toolbarContainer.setVisibleIfNotNull()
            fragment.binding.toolbarContainer.setBackgroundColor(getAppColor(R.color.cF0F0F0))

            bindFileToolbar(fileBinding)
            checkIfShowHistoryButton()
            // Rechecks only when history becomes enabled, the fragment is alive and the button is
            // not yet visible.
            fragment.viewModel.historyEnabled.observe(fragment) {
                if (it && fragment.isAttachedAndAlive()) {
                    val historyButton = fileBinding?.historyButton
                    if (historyButton != null && historyButton.visibility != View.VISIBLE) {
                        checkIfShowHistoryButton()
                    }
                }
            }
        }
    }

    override fun onLogout(
        logoutFrom: LogoutReason,
        user: UserInfo
    ) {
        // Calls the AccountListener implementation explicitly, then refreshes the button for the
        // new login state.
        super<AccountListener>.onLogout(logoutFrom, user)
        checkIfShowHistoryButton()
    }

    override fun onLogin(user: UserInfo) {
        super<AccountListener>.onLogin(user)
        checkIfShowHistoryButton()
    }

    override fun hideToolbar() {
        fragment.binding.toolbarContainer.setGoneIfNotNull()
    }


    fun checkIfShowHistoryButton() {
        // Runs in the fragment's lifecycleScope, so the check is cancelled along with that scope.
        fragment.lifecycleScope.launch {
            if (!ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
                // When logged out, the button is hidden without querying history.
                fileBinding?.historyButton.setGoneIfNotNull()
                return@launch
            }

            val fileList = HistoryRepository.getChatHistoryFileList()

            // A null list or an empty file list hides the button; it shows only when there is at
            // least one file.
            if (fileList != null && fileList.files.isNotEmpty()) {
                fileBinding?.historyButton?.setVisibleIfNotNull()
            } else {
                fileBinding?.historyButton.setGoneIfNotNull()
            }
        }
    }

    private fun bindFileToolbar(binding: FileToolbarBinding?) {
        binding?.setHandler(this)
        binding?.setViewModel(fragment.viewModel)
        binding?.setLifecycleOwner(fragment.viewLifecycleOwner)
    }

    private fun bindLinkPreview(binding: LinkPreviewBinding?) {
        binding?.setHandler(this)
        binding?.setViewModel(fragment.viewModel)
        binding?.setLifecycleOwner(fragment.viewLifecycleOwner)
    }

    fun ensureLoggedInThenRefresh() {
        if (!ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
            // Answered by handleLoginResult, which rechecks the login and refreshes the history
            // button.
            loginLauncher?.launch(LoginParams<Parcelable>(ACTION_REQUEST_LOGIN, -1))
        } else {
            fragment.checkLoginThen {
                if (it) {
                    checkIfShowHistoryButton()
                }
            }
        }
    }

    fun dismissLinkPreview() {
        hideToolbar()
    }

    fun sendLink() {
        // Copied into a local val so the null check smart-casts the mutable field.
        val link = lastLink
        if (link != null) {
            if (ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
                AnalyticsEvent("chat_send_link_click")
                    .putString("url", AnalyticsHelper.normalizeUrl(link))
                    .send()
                fragment.viewModel.sendMessage(
                    link,
                    fragment.binding.inputEdit,
                    3
                )
            } else {
                // After login, handleLoginResult calls sendLink again, and lastLink still holds
                // the link.
                loginLauncher?.launch(LoginParams<Parcelable>(ACTION_SEND_LINK, 2))
            }
        }
        // The toolbar is hidden in every branch, including after launching login.
        hideToolbar()
    }

    fun openHistory() {
        if (!ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
            // ACTION_OPEN_HISTORY resumes through the view model's action observer once login
            // returns.
            loginLauncher?.launch(LoginParams<Parcelable>(ACTION_OPEN_HISTORY, 5))
        } else {
            fragment.openChatHistory()
        }
    }
}
