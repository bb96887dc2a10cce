/*
 * Plain holder pairing suggestion text with an optional Bot and a flag.
 */
package unnamed

class SuggestionMatch(
  val sugContent: String,
  val robotBean: Bot?,
  val fromMatched: Boolean
)
