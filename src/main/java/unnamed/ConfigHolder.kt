package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType as SessionConfig

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument as NamedItem

/**
 * A named item that also exposes its session configuration.
 */
interface ConfigHolder : NamedItem {
    val sessionConfig: SessionConfig
}
