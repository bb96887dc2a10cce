package unnamed

/**
 * No operation feature
 */
public class NoOpFeature : BaseFeature()
