package unnamed

/** An image with its size: a memory's cover, a notice's image. */
data class Cover(val url: String, val width: Int, val height: Int)
