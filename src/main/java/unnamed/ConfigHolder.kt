package unnamed

/**
 * A named item that also exposes its session configuration.
 */
interface ConfigHolder : NamedItem {
    val sessionConfig: SessionConfig
}
