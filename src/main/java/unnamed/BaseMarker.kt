/*
 * Marker type that adds no members of its own to AnnotationHost.
 */
package unnamed

interface BaseMarker : AnnotationHost
