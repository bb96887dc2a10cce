package unnamed

import com.valletia.ai.common.ui.fragment.ContainerFragment

/**
 * The user centre page hosted by UserCenterActivity and handed out by
 * [LoginService.getUserCenterFragment]. Its content (the chat records) is the user-centre job's.
 */
class UserCenterFragment : ContainerFragment() {
    companion object {
        fun newInstance(): UserCenterFragment = UserCenterFragment()
    }
}
