package unnamed

/**
 * @description: 加载更多组件
 */
object LoadMoreItem : RefreshHeader("LoadMore")
