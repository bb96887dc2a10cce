package unnamed

/** The chat's name for the router that opens a card's link ([UrlRouter.open]). */
typealias LinkOpener = UrlRouter
