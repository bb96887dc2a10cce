package unnamed

internal class ReflectClassImpl(name: ClassLabel?, private val klass: Class<*>) : ReflectClassBase(name, null), ClassTypeSource {

    /**
     * This calls SessionConfigFactory on every access; the class stores no result.
     */
    override fun getSessionConfig(): SessionConfig = SessionConfigFactory.create(this.klass)
}
