/*
 * Answers every grammar lookup with null and reports an empty language set, so the highlighter has
 * nothing to apply.
 */
package unnamed

import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j

/**
 * The grammars the code blocks are highlighted with. prism4j's bundler generates this class from
 * its language sources; none are bundled here, so code blocks show as plain monospaced text.
 */
class GrammarLocatorImpl : GrammarLocator {
    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? = null

    override fun languages(): Set<String> = emptySet()
}
