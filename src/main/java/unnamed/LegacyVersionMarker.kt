package unnamed

// Empty marker interface
@SinceKotlin("1.1")
interface LegacyVersionMarker1_0
