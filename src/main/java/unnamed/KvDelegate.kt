package unnamed

/** The MMKV-backed property delegate under the name AppUpdateHandler uses. */
typealias KvDelegate<T> = MmkvProperty<T>
