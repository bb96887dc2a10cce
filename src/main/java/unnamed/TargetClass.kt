package unnamed

import kotlin.reflect.KClass

/**
 * Target class defined by annotation value.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TargetClass(val value: KClass<*>)
