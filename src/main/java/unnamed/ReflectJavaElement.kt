package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

/**
 * Declares no members; concrete subclasses implement everything JavaElement requires.
 */
abstract class ReflectJavaElement : JavaElement {

}
