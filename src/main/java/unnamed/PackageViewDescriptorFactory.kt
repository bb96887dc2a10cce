package unnamed

/**
 * Factory for package view descriptors. The default builds one from the module, name and storage
 * manager.
 */
interface PackageViewDescriptorFactory {
    fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        override fun createPackageViewDescriptor(module: ModuleDescriptor, fqName: FqName, storageManager: StorageManager): PackageViewDescriptor {
            return DefaultPackageViewDescriptor(module, fqName, storageManager)
        }
    }

    companion object {
        /**
         * Key under which this factory is registered.
         */
        val key = ServiceKey<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }
}
