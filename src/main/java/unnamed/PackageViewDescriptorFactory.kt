package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability as ServiceKey

import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl as DefaultPackageViewDescriptor

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * Factory for package view descriptors. The default builds one from the module, name and storage
 * manager.
 */
interface PackageViewDescriptorFactory {
    fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        override fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor {
            return DefaultPackageViewDescriptor(module as ModuleDescriptorImpl, fqName, storageManager)
        }
    }

    companion object {
        /**
         * Key under which this factory is registered.
         */
        val key = ServiceKey<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }
}
