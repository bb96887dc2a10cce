package unnamed

/**
 * 类数据
 * @param nameResolver 名称解析器
 * @param classProto 类原型
 * @param metadataVersion 元数据版本
 * @param sourceElement 源元素
 */
data class ClassData(
    val nameResolver: NameResolver,
    val classProto: MetadataProto.ClassProto,
    val metadataVersion: VersionBase,
    val sourceElement: SourceElement
)
