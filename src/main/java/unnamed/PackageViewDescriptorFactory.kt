/*
 * Supplies the PackageViewDescriptor for a module and package name. The default object builds a
 * LazyPackageViewDescriptorImpl, and the companion key is a ModuleCapability typed to this
 * interface so a module can be given a different factory.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability

import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

interface PackageViewDescriptorFactory {
    fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        override fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor {
            // The cast throws ClassCastException for any ModuleDescriptor that is not a
            // ModuleDescriptorImpl.
            return LazyPackageViewDescriptorImpl(module as ModuleDescriptorImpl, fqName, storageManager)
        }
    }

    companion object {
        val key = ModuleCapability<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }
}
