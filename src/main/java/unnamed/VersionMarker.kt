package unnamed

/**
 * A marker interface.
 */
@SinceKotlin("1.3")
public interface VersionMarker
