/*
 * Wraps each Kotlin primitive in its Java wrapper type by calling the wrapper's constructor
 * directly, so every call allocates a new object.
 */
package unnamed

/**
 * Because the constructor is used rather than valueOf, two calls with the same value give distinct
 * objects, and === between them is false.
 */
@SinceKotlin("1.3")
public fun boxByte(primitive: Byte): java.lang.Byte = java.lang.Byte(primitive)

@SinceKotlin("1.3")
public fun boxShort(primitive: Short): java.lang.Short = java.lang.Short(primitive)

@SinceKotlin("1.3")
public fun boxInt(primitive: Int): java.lang.Integer = java.lang.Integer(primitive)

@SinceKotlin("1.3")
public fun boxLong(primitive: Long): java.lang.Long = java.lang.Long(primitive)

@SinceKotlin("1.3")
public fun boxChar(primitive: Char): java.lang.Character = java.lang.Character(primitive)

@SinceKotlin("1.3")
public fun boxFloat(primitive: Float): java.lang.Float = java.lang.Float(primitive)

@SinceKotlin("1.3")
public fun boxDouble(primitive: Double): java.lang.Double = java.lang.Double(primitive)

@SinceKotlin("1.3")
public fun boxBoolean(primitive: Boolean): java.lang.Boolean = java.lang.Boolean(primitive)
