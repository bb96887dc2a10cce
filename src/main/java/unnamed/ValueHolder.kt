package unnamed

interface ValueHolder : NamedItem {
    /**
     * May be null and of any type; callers must check before casting.
     */
    val value: Any?
}
