/*
 * Declares the operations that turn serialized protobuf metadata into annotation lists of a
 * caller-chosen type A, with one method per kind of declaration. Most methods take a
 * ProtoContainer giving the enclosing scope. The type and enum-entry methods take a NameResolver
 * instead, and the value-parameter method also takes the owning callable. The interface sets no
 * required call order, and each method returns a list.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer

/**
 * Loads the annotations of declarations read from serialized metadata.
 */
interface AnnotationLoader<out A : Any> {

    /**
     * Identifies a parameter by the message and kind of its owning callable plus parameterIndex,
     * and also passes the parameter's own proto.
     */
    fun loadValueParameterAnnotations(
        container: ProtoContainer,
        message: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter
    ): List<A>

    fun loadMemberAnnotations(
        container: ProtoContainer,
        message: MessageLite,
        kind: AnnotatedCallableKind
    ): List<A>

    /**
     * Takes no container, only the type proto and a NameResolver, so the type can be handled
     * outside any enclosing declaration.
     */
    fun loadTypeAnnotations(type: ProtoBuf.Type, strings: NameResolver): List<A>

    fun loadClassAnnotations(container: ProtoContainer, message: MessageLite, kind: AnnotatedCallableKind): List<A>

    fun loadConstructorAnnotations(container: ProtoContainer, proto: ProtoBuf.Constructor): List<A>

    fun loadPropertyAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<A>

    fun loadSyntheticAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<A>

    fun loadStaticAnnotations(container: ProtoContainer): List<A>

    fun loadEnumEntryAnnotations(proto: ProtoBuf.EnumEntry, strings: NameResolver): List<A>
}
