/*
 * Holds fixed x and y offsets, plus an arrow offset that is set after layout.
 */
package unnamed

/**
 * Where GuidePopupWindow shows its guide: the offset from the anchor, and the arrow's offset that
 * it measures once laid out.
 */
class GuideParam(val xOffset: Int = 0, val yOffset: Int = 0) {
    var arrowOffset: Int = 0
}
