package unnamed

/** A page's load state, as its loading and error views show it ([BaseViewModel.pageState]). */
abstract class PageState

/** The page is loading. */
class LoadingState : PageState()

/** The load failed; [retry] loads again. */
class ErrorState(val retry: (() -> Unit)? = null) : PageState()

/** The page shows its content. */
typealias ContentState = TextContent
