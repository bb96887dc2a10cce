package unnamed

/**
 * Every UShort value, 0 to 65535, fits one UTF-16 char without truncation. For example, 65u
 * becomes 'A'.
 */
@SinceKotlin("1.5")
/**
 * Converts the UShort [code] to a Char.
 */
inline fun toChar(code: UShort): Char = code.toInt().toChar()
