package unnamed

@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
fun m82<*, *>.readShared(): Any? {
    return (this as m82<Any?, *>).F(q82.k.a())
}

@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
fun <D> o82<D, *, *>.readSharedFor(receiver: D): Any? {
    return (this as o82<D, Any?, *>).s0(receiver, q82.k.a())
}
