package unnamed

/**
 * Both values refer to the singleton object declarations themselves, not to new instances.
 */
val firstProvider: FirstProvider = FirstProvider

val secondProvider: Utf8Size = Utf8Size
