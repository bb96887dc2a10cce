package unnamed

interface ReflectClassifier : AnnotationHost {
    /**
     * The name may be null, so callers must allow a missing name.
     */
    fun getName(): ClassLabel?
    fun getOuterContainer(): SessionConfig
    fun isLocal(): Boolean
}
