package unnamed

class SamWithReceiverContainer(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : SamWithReceiverResolver {
    /**
     * One cache per container, created by the given storage manager and keyed by FqName.
     */
    private val cache: MemoizedFunctionToNullable<FqName, SamWithReceiverInfo> = storageManager.createCache()
}
