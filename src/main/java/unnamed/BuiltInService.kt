/*
 * Hands the network dependency to the account module's services and keeps it: BuiltInServiceImpl
 * stores whatever setDepend last received and exposes it as depend, which stays null until the
 * first call.
 */
package unnamed

/**
 * A part of the account module that needs the network dependency; [AccountManager] hands it on
 * once [AccountService.initAccount] runs.
 */
interface Service {
    fun setDepend(depend: AccountNetDepend)
}

/** The account module's own service: it keeps the network dependency it was given. */
interface BuiltInService : Service {
    val depend: AccountNetDepend?
}

class BuiltInServiceImpl : BuiltInService {
    override var depend: AccountNetDepend? = null
        private set

    override fun setDepend(depend: AccountNetDepend) {
        this.depend = depend
    }
}
