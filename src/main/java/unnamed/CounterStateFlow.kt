package unnamed

class CounterStateFlow(initialValue: Int) :
    zj4<Int>(1, Int.MAX_VALUE, mo.DROP_OLDEST),
    us4<Int> {
    init {
        j(initialValue)
    }

    override val value: Int
        get() = synchronized(lock = this) {
            return S()
        }

    fun tryAdd(delta: Int): Boolean = synchronized(lock = this) {
        // Read and write happen under one lock so concurrent adds are not lost.
        return j(S() + delta)
    }
}
