package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor as EventHandler

import kotlin.reflect.jvm.internal.impl.name.FqName as Event

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider as BaseHandler

/**
 * Pairs an event check with dispatch over a caller-supplied handler collection.
 */
interface MessageHandler : BaseHandler {
    fun dispatchEvent(event: Event, handlers: Collection<EventHandler>)

    fun canHandle(event: Event): Boolean
}
