package unnamed

/**
 * 判定: 为 ResolvableFunction && body != null && 非外部声明
 */
fun SessionConfig?.hasResolvedBody(): Boolean {
    // A null receiver fails the cast, so this returns false.
    val self = this as? ResolvableFunction
    return self != null && self.getBody()!= null  && !self.isExternal()
}
