/*
 * Extension helpers that look up package fragments for a fully qualified name on a
 * PackageFragmentProvider. A provider that is PackageFragmentProviderOptimized is asked directly,
 * filling the caller's collection or answering the emptiness check without building a list. Other
 * providers go through a list lookup. getPackageFragments returns a fresh ArrayList each call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider

import kotlin.collections.ArrayList

public fun PackageFragmentProvider.getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor> =
    ArrayList<PackageFragmentDescriptor>().apply { this@getPackageFragments.collectPackageFragments(fqName, this) }

public fun PackageFragmentProvider.hasNoPackageFragments(fqName: FqName): Boolean =
    if (this is PackageFragmentProviderOptimized) isEmpty(fqName) else getPackageFragments(fqName).isEmpty()

public fun PackageFragmentProvider.collectPackageFragments(
    fqName: FqName,
    packageFragments: MutableCollection<PackageFragmentDescriptor>
) {
    // Optimized providers fill the collection themselves through collectPackageFragments. Other
    // providers add the result of fragmentsFor.
    if (this is PackageFragmentProviderOptimized) {
        collectPackageFragments(fqName, packageFragments)
    } else {
        packageFragments.addAll(getPackageFragments(fqName))
    }
}
