package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel

/**
 * Report levels of a nullability configuration before and since a version.
 *
 * @property reportLevelBefore The report level before [sinceVersion].
 * @property sinceVersion The version from which [reportLevelAfter] applies.
 * @property reportLevelAfter The report level since [sinceVersion] (default is same as
 * [reportLevelBefore]).
 */
data class NullabilityStatus(val reportLevelBefore: ReportLevel,
                             val sinceVersion: KotlinVersion? = KotlinVersion(1, 0),
                             val reportLevelAfter: ReportLevel = reportLevelBefore) {
    /**
     * The output uses the label JavaNullabilityAnnotationsStatus, not the class name.
     */
    override fun toString(): String =
        "JavaNullabilityAnnotationsStatus(reportLevelBefore=" + reportLevelBefore + ", sinceVersion=" + sinceVersion +
            ", reportLevelAfter=" + reportLevelAfter + ")"

    /**
     * DEFAULT passes only STRICT, so both report levels are STRICT and sinceVersion is 1.0.
     */
    companion object {
        /**
         * Status with [ReportLevel.STRICT] before and after the default version.
         */
        @JvmStatic
        val DEFAULT = NullabilityStatus(ReportLevel.STRICT)
    }
}
