package unnamed

class ParagraphRenderer : pq2.c<pi3> {

    /**
     * A paragraph counts as quoted when its direct parent is cn.
     */
    fun isQuoteParagraph(node: pi3): Boolean {
        val parent = node.h()
        return parent is cn
    }

    // Checks the flag of the list block that contains the paragraph's parent
    fun isFlaggedParagraph(node: pi3): Boolean {
        val grandParent = node.h()?.h()
        return grandParent is nf2 && grandParent.q()
    }

    /**
     * offset is read before K renders the node, so g applies both props to exactly this
     * paragraph's output; flagged paragraphs skip d and k.
     */
    override fun a(visitor: pq2, node: pi3) {
        val flagged = isFlaggedParagraph(node)
        val quoted = isQuoteParagraph(node)
        if (!flagged) {
            visitor.d(node)
        }
        val offset = visitor.length()
        visitor.K(node)
        og0.f.h(visitor.J(), flagged)
        BlockQuoteProps.paragraphInQuote().h(visitor.J(), quoted)
        visitor.g(node, offset)
        if (!flagged) {
            visitor.k(node)
        }
    }
}
