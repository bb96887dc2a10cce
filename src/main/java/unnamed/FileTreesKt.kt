@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import java.io.File

/**
 * Gets a walk over this directory and all its content in the given [direction].
 *
 * @param direction [FileWalkDirection.TOP_DOWN] for top-down traversal (default),
 *                  [FileWalkDirection.BOTTOM_UP] for bottom-up traversal.
 * @see FileWalkDirection
 */
fun File.walk(direction: FileWalkDirection = FileWalkDirection.TOP_DOWN): FileTreeWalk =
        FileTreeWalk(this, direction)

/**
 * Gets a bottom-up walk over this directory and all its content.
 */
fun File.walkBottomUp(): FileTreeWalk =
        FileTreeWalk(this, FileWalkDirection.BOTTOM_UP)

/**
 * Gets a top-down walk over this directory and all its content.
 */
fun File.walkTopDown(): FileTreeWalk =
        FileTreeWalk(this, FileWalkDirection.TOP_DOWN)
