package unnamed

public fun NameResolver.getClassId(index: Int): ClassId {
    return ClassId.fromString(this.getQualifiedClassName(index), this.isLocalClassName(index))
}

/**
 * Whether the name is special is guessed from its first character.
 */
public fun NameResolver.getName(index: Int): Name {
    return Name.guessByFirstCharacter(this.getString(index))
}
