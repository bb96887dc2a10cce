/*
 * Abstract mapping from one reflection Type to another, defined by subclasses.
 */
package unnamed

import java.lang.reflect.Type

abstract class Transformer {
    abstract fun transform(type: Type): Type
}
