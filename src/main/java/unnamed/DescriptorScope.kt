package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * 描述符作用域
 * 可以用于描述符的作用域
 */
interface DescriptorScope : AnnotationHost, JavaElement {
    /**
     * 获取子模块
     * @return 子模块
     */
    fun getSubtypes(): Collection<DescriptorScope>

    /**
     * 获取所有者
     * @return 所有者
     */
    fun getOwner(): FqName

    /**
     * 查找描述符
     * @param predicate 谓词
     * @return 描述符集合
     */
    fun findDescriptors(predicate: (Name) -> Boolean): Collection<JavaClass>
}
