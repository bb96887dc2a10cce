package unnamed

/** A page's load state, as its loading and error views show it ([BaseViewModel.pageState]). */
abstract class AbstractBase

/** The page is loading. */
class LoadingState : AbstractBase()

/** The load failed; [retry] loads again. */
class ErrorState(val retry: (() -> Unit)? = null) : AbstractBase()

/** The page shows its content. */
typealias ContentState = TextContent
