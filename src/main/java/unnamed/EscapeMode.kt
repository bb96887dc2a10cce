package unnamed

enum class EscapeMode {
    PLAIN {
        override fun escape(string: String): String {
            return string
        }
    },
    HTML {
        // Ampersands first, so the entities made after them are not escaped again.
        override fun escape(string: String): String {
            return string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")
        }
    };


    abstract fun escape(string: String): String
}
