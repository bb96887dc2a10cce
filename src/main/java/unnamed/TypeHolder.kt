package unnamed

import kotlin.reflect.KType

import java.lang.reflect.Type

/**
 * Null when no Java reflection type stands behind this type.
 */
@SinceKotlin("1.4")
public interface TypeHolder : KType {

    /**
     * The Java [Type] behind this type, if there is one.
     */
    public val javaType: Type?
}
