package unnamed

open class ClassDescriptorRef(val classDescriptor: ClassSymbol, outer: ClassDescriptorRef?) :
    ClassReceiver, ThisReceiver {

    /**
     * Without an outer reference, outerType points back to this instance.
     */
    val outerType: ClassDescriptorRef = outer ?: this

    private val declarationDescriptor: ClassSymbol = classDescriptor

    final override fun descriptor(): ClassSymbol = classDescriptor

    override fun getType(): SimpleTypeInfo {
        return classDescriptor.defaultType
    }

    // Equality depends only on the class descriptor
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassDescriptorRef)?.classDescriptor
    }

    /**
     * Uses the same descriptor as equals, so equal refs hash alike.
     */
    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${getType()}}"
    }
}
