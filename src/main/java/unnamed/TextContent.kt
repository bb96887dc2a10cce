/*
 * A PageState that carries text content, which is empty by default.
 */
package unnamed

class TextContent(val content: String = "") : PageState()
