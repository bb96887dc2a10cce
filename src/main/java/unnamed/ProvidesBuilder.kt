package unnamed

/**
 * Extends BaseDelegate with a read-only [builder] of type RefreshState.
 */
public interface ProvideDelegate : BaseDelegate {
    public val builder: RefreshState
}
