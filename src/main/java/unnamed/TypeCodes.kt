package unnamed

/**
 * Codes are not contiguous: follow is 1, the others are 11 to 13.
 */
object TypeCodes {
  // 关注
  const val TYPE_FOLLOW = 1L
  // 分享
  const val TYPE_SHARE = 11L
  // 点赞
  const val TYPE_LIKE = 12L
  // 评论
  const val TYPE_COMMENT = 13L
}
