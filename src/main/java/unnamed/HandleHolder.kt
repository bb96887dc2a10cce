package unnamed

interface TypedSessionConfig : SessionConfig {
    /**
     * This may return null, so callers must handle an unknown kind.
     */
    fun getKind(): ValueKind?
}
