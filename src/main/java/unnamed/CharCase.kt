package unnamed

import java.util.Locale

/**
 * Title-cases a char; where its upper case spans several chars, only the first stays upper case,
 * except for '\u0149', which keeps its full upper-case form.
 */
internal fun Char.capitalize(): String {
    val upperCase = this.toString().uppercase(Locale.ROOT)
    return when {
        // For example, 'ß' uppercases to "SS" and yields "Ss"; single-char cases use
        // titlecaseChar, so 'ǆ' gives 'ǅ'.
        upperCase.length > 1 -> {
            if (this == '\u0149') upperCase else upperCase[0] + upperCase.substring(1).lowercase(Locale.ROOT)
        }
        else -> this.titlecaseChar().toString()
    }
}
