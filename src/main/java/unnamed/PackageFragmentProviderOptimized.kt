/*
 * Adds two per-package queries to PackageFragmentProvider: one delivers the fragments of a package
 * name into a collection the caller passes in, and the other answers whether that package has any.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor

import kotlin.reflect.jvm.internal.impl.name.FqName

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider

/**
 * Pairs an emptiness check with collecting into a caller-supplied fragment collection.
 */
interface PackageFragmentProviderOptimized : PackageFragmentProvider {
    fun collectPackageFragments(fqName: FqName, packageFragments: Collection<PackageFragmentDescriptor>)

    fun isEmpty(fqName: FqName): Boolean
}
