/*
 * A contract for items that expose a name, which may be null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

public interface NamedItem {
    public val name: Name?
}
