/*
 * Defines a consumer that accepts values through a suspending emit, one per call.
 */
package unnamed

public interface FlowCollector<T> {

    public suspend fun emit(value: T)
}
