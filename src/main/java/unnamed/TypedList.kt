package unnamed

/**
 * The type mapper ignores its input and always returns type for every element.
 */
class TypedList(
    value: List<ValueHolder2<*>>,
    val type: ScopeInfo
) : ArrayValue(
    value,
    typeMapper = { type }
)
