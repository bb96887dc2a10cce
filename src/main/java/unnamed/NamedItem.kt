package unnamed

/**
 * [name] is nullable, so an implementer may expose no name.
 */
public interface NamedItem {
    public val name: Name?
}
