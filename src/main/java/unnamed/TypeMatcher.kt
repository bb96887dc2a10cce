package unnamed

object TypeMatcher {
    /**
     * Builds the flags and maps the type on every call; nothing is cached.
     */
    fun matchesType(type: NpcInfo) = TypeChecker.INSTANCE.check(
            TypeFactory.INSTANCE.createFlags(
                    false
                    , true
            ),

            TypeMapper.mapType(type),
            TypeUtils.Nullable.Flag.value
    )
}
