package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

/**
 * Reports no source file; toString shows the fragment and its member keys.
 */
class PackageFragmentSource(val packageFragment: PackageFragment) : SourceElement {
    override fun getSource(): SourceFile = SourceFile.NO_SOURCE_FILE
    override fun toString(): String = "$packageFragment: ${packageFragment.getMemberMap().keys}"
}
