package unnamed

/**
 * annotations goes to the superclass; correspondingProperty is a plain public field.
 */
class AnnotatedPropertyHolder(
    annotations: x9,
    @JvmField val correspondingProperty: mw3
) : e9(annotations), z51
