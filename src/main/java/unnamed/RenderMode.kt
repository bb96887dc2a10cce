package unnamed

/**
 * Reordering these constants changes their ordinals and the order of values().
 */
enum class RenderMode {
    RENDER_OVERRIDE,    //覆盖渲染
    RENDER_OPEN,        //追加渲染
    RENDER_OPEN_OVERRIDE //不规则渲染，包含覆盖和追加
}
