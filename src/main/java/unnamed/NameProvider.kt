package unnamed

/**
 * Either name may be null, so callers must handle a missing value.
 */
interface NameProvider : BaseConfig {
    val simpleName: Name?
    val classId: ClassId?
}
