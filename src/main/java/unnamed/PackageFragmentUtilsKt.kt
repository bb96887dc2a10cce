package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider

import kotlin.collections.ArrayList

/**
 * Returns a new list on every call, filled by collectPackageFragments.
 */
public fun PackageFragmentProvider.getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor> =
    ArrayList<PackageFragmentDescriptor>().apply { this@getPackageFragments.collectPackageFragments(fqName, this) }

public fun PackageFragmentProvider.hasNoPackageFragments(fqName: FqName): Boolean =
    if (this is MessageHandler) canHandle(fqName) else getPackageFragments(fqName).isEmpty()

public fun PackageFragmentProvider.collectPackageFragments(
    fqName: FqName,
    packageFragments: MutableCollection<PackageFragmentDescriptor>
) {
    // MessageHandler providers fill the collection themselves through dispatchEvent. Other
    // providers add the result of fragmentsFor.
    if (this is MessageHandler) {
        dispatchEvent(fqName, packageFragments)
    } else {
        packageFragments.addAll(getPackageFragments(fqName))
    }
}
