package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

/**
 * 类数据
 * @param nameResolver 名称解析器
 * @param classProto 类原型
 * @param metadataVersion 元数据版本
 * @param sourceElement 源元素
 */
data class ClassData(
    val nameResolver: NameResolver,
    val classProto: ProtoBuf.Class,
    val metadataVersion: BinaryVersion,
    val sourceElement: SourceElement
)
