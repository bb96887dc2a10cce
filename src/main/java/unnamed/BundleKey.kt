package unnamed

/** A typed key of an Intent extra or Bundle entry: its name and the class its value is read as. */
class BundleKey<T>(val key: String, val type: Class<T>)
