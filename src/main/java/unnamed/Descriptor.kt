package unnamed

/**
 * Declarations that carry a source and super descriptors; accept goes to
 * visitDeclarationDescriptor unless overridden.
 */
interface Descriptor : DeclarationDescriptor {
    val source: SourceElement

    val superDescriptors: List<Descriptor>

    /**
     * Defaults to null, so there is no parent unless overridden.
     */
    override fun getParentOrNull(): DeclarationDescriptor? = null

    fun isDescendantOf(other: Descriptor): Boolean

    fun <T> getCapability(capability: Capability<T>): T?

    override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R?
        = visitor.visitDeclarationDescriptor(this, data)

    fun findDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DescriptorKindFilter>
    fun getPropertyType(descriptor: DescriptorKindFilter): KotlinType
}
