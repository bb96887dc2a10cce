package unnamed

/**
 * Only NpcProvider records carry an abbreviation; any other record yields null.
 */
fun DailyRecord.getAbbreviation(): DailyRecord? =
    (this as? NpcProvider)?.scope

fun NpcInfo.withAbbreviation(origin: DailyRecord) =
    replaceAbbreviation(origin.getAbbreviation())

inline fun NpcInfo.withTransformedAbbreviation(origin: DailyRecord, transform: DailyRecord.() -> DailyRecord) =
    replaceAbbreviation(origin.getAbbreviation()?.transform())

/**
 * NpcProvider receivers defer to their config. Other receivers are wrapped only for a non-null
 * abbreviation different from themselves, otherwise returned unchanged.
 */
fun NpcInfo.replaceAbbreviation(abbreviation: DailyRecord?): NpcInfo = when {
    this is NpcProvider -> this.config.replaceAbbreviation(abbreviation)
    abbreviation != null && abbreviation != this -> when (this) {
        is SimpleNpcInfo -> AbbreviatedSimpleNpcInfo(this, abbreviation)
        is FlexibleNpcInfo -> AbbreviatedFlexibleNpcInfo(this, abbreviation)
        else -> throw UnsupportedNpcInfoException()
    }
    else -> this
}
