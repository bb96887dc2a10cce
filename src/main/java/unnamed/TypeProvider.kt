package unnamed

/**
 * A config that exposes a TypeConstructor along with the BaseConfig members.
 */
interface TypeProvider : BaseConfig {
    val typeConstructor: TypeConstructor
}
