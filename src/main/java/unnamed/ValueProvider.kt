package unnamed

interface ValueProvider<T> {
  companion object Holder {
    private val DEFAULT: ValueProvider<Any?> = ConstantValueProvider(EmptyValues.empty<Any?>())

    /**
     * Always returns the same shared constant provider.
     */
    val factory: ValueProvider<Any?>
      get() = DEFAULT
  }

  fun resolve(key: ResolveKey): T?
}
