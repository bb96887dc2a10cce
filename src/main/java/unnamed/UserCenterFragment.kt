/*
 * Shows the user's chat records in a paged, refreshable list. onCreate subscribes the view model
 * to EventBus and the fragment to account changes, and onDestroy undoes both. initViews registers
 * the row binders and attaches the adapter. showRecords decides between loading records and
 * showing the single logged-out row, and it runs both on a fresh start and on every login or
 * logout.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.ui.list.component.RefreshFragment
import org.greenrobot.eventbus.EventBus

/**
 * The user centre page hosted by UserCenterActivity and handed out by
 * [LoginService.getUserCenterFragment]: the user's chat records, paged, with pull to refresh; logged
 * out (or with none) the list holds one row that leads to the login (or to a chat).
 */
class UserCenterFragment : RefreshFragment() {
    companion object {
        fun newInstance(): UserCenterFragment = UserCenterFragment()
    }

    override val layoutId: Int get() = R.layout.user_center_fragment

    override val binding: UserCenterFragmentBinding
        get() = super.binding as UserCenterFragmentBinding

    override fun bindView(view: View) = UserCenterFragmentBinding.bind(view)

    /**
     * viewModels ties the view model to this fragment, so it and its adapter survive configuration
     * changes.
     */
    val viewModel: ChatRecordsViewModel by viewModels { ChatRecordsViewModel.ChatRecordsViewModelFactory() }

    override fun getListViewModel(): ListViewModel = viewModel

    override fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.recordList)

    private val loginService get() = ServiceLocator.get(LoginService::class.java)

    private val accountListener = object : AccountListener {
        override fun onLogin(user: UserInfo) = showRecords(true)

        override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) = showRecords(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus.register throws when the view model declares no Subscribe methods, and when it
        // is already registered.
        EventBus.getDefault().register(viewModel)
        loginService.addListener(accountListener)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        viewModel.adapter.register(RecordItemBinder.RecordItemModel::class.java, RecordItemBinder())
        viewModel.adapter.register(EmptyItemBinder.EmptyItem::class.java, EmptyItemBinder(R.layout.user_center_empty_item) {
            // The empty row's action depends on the login flag when it is tapped: logged in opens
            // a chat, logged out opens the login page.
            if (viewModel.loggedIn.get() == true) {
                ServiceLocator.get(ChatHistoryHost::class.java).launchChatActivity(requireContext(), "1")
            } else {
                loginService.openLogin(requireContext())
            }
        })
        viewModel.adapter.register(ListViewModelAdapter.Footer::class.java, LoadMoreFooterBinder())
        binding.recordList.layoutManager = LinearLayoutManager(view.context)
        binding.recordList.adapter = viewModel.adapter
        // Only on a fresh start; after recreation, the view model still holds its list and it is
        // left as it was.
        if (savedInstanceState == null) showRecords(loginService.isLoggedIn())
    }

    /** Loads the records from page 1 when logged in; else shows the logged-out row. */
    private fun showRecords(loggedIn: Boolean) {
        viewModel.loggedIn.set(loggedIn)
        // Logged out resets the list with true and loads nothing; logged in resets with false and
        // then refreshes.
        viewModel.resetList(!loggedIn)
        if (loggedIn) viewModel.refresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginService.removeListener(accountListener)
        EventBus.getDefault().unregister(viewModel)
    }

    /** The row under the records while more pages load. */
    private class LoadMoreFooterBinder : com.valletia.ai.common.ItemBinder<ListViewModelAdapter.Footer, RecyclerView.ViewHolder>() {
        /**
         * Inflates the common load-more layout without attaching it; the holder has no bind logic,
         * so the footer is static.
         */
        override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup) =
            object : RecyclerView.ViewHolder(inflater.inflate(com.valletia.ai.common.util.R.layout.common_list_loadmore_item_layout, parent, false)) {}
    }
}
