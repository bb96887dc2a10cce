package unnamed

interface ClassContainer : Container, TypeOwner {
    val valueParameters: List<ReflectClassifier>

    /**
     * Nullable, unlike classifier, which every container must supply.
     */
    val returnType: BaseConfig?

    val classifier: SessionConfig

    val isActual: Boolean
}
