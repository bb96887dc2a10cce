@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.io.FileWalkDirection as WalkDirection

import kotlin.io.FileTreeWalk as FileWalk

import java.io.File

/**
 * Gets a walk over this directory and all its content in the given [direction].
 *
 * @param direction [WalkDirection.TOP_DOWN] for top-down traversal (default),
 *                  [WalkDirection.BOTTOM_UP] for bottom-up traversal.
 * @see WalkDirection
 */
fun File.walk(direction: WalkDirection = WalkDirection.TOP_DOWN): FileWalk =
        FileWalk(this, direction)

/**
 * Gets a bottom-up walk over this directory and all its content.
 */
fun File.walkBottomUp(): FileWalk =
        FileWalk(this, WalkDirection.BOTTOM_UP)

/**
 * Gets a top-down walk over this directory and all its content.
 */
fun File.walkTopDown(): FileWalk =
        FileWalk(this, WalkDirection.TOP_DOWN)
