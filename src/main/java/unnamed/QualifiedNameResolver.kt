/*
 * Turns indices from protobuf string and qualified-name tables into class names. resolveParts
 * follows parent links from the given entry until it reaches -1. It puts each short name at the
 * front of either a package list or a class-name list, so both read outermost first.
 * getQualifiedClassName joins packages with '/' and class names with '.'. isLocalClassName reports
 * whether any link along the chain had the LOCAL kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.StringTable

internal class QualifiedNameResolver(
        private val strings: StringTable,
        private val qualifiedNames: QualifiedNameTable
) : NameResolver {

    override fun getQualifiedClassName(index: Int): String {
        val (packages, names, _) = resolveParts(index)
        val name = names.joinToString(".")
        // For the chain Inner(CLASS) → Outer(CLASS) → b(PACKAGE) → a(PACKAGE), the result is
        // "a/b/Outer.Inner". Without package parts, it is just "Outer.Inner".
        return if (packages.isNotEmpty())
            packages.joinToString("/") + "/" + name
        else
            name
    }

    override fun isLocalClassName(index: Int): Boolean =
            resolveParts(index).third

    private fun resolveParts(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packages = LinkedList<String>()
        val names = LinkedList<String>()
        var idx: Int = index
        var local: Boolean = false

        while (idx != -1) {
            val qualifiedName = qualifiedNames.getQualifiedName(idx)
            val string = strings.getString(qualifiedName.shortName)

            // The !! throws if an entry has no kind.
            when (qualifiedName.kind!!) {
                QualifiedNameTable.QualifiedName.Kind.PACKAGE ->
                    packages.addFirst(string)

                QualifiedNameTable.QualifiedName.Kind.CLASS ->
                    names.addFirst(string)

                QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    names.addFirst(string)
                    local = true
                }
            }

            idx = qualifiedName.parentQualifiedName
        }

        return Triple(packages, names, local)
    }

    override fun getString(index: Int): String =
            strings.getString(index)
}
