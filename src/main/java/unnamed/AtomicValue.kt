package unnamed

interface AtomicValue<T : Any> : ReadableValue<T>, WritableValue<T> {
    /**
     * Returns true only when value was expect and is now update.
     */
    abstract fun compareAndSet(expect: T, update: T): Boolean

    override var value: T
}
