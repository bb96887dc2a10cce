package unnamed

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class LazyPropertyDelegate<K, V, T : V>(key: KClass<out K>, index: Int) :
    MapDelegate.MapValueDelegate<K, V, T>(key, index), ReadOnlyProperty<MapDelegate<K, V>, V?> {
    /**
     * Ignores property and reads by the key and index given at construction.
     */
    public operator override fun getValue(thisRef: MapDelegate<K, V>, property: KProperty<*>): T? {
        return getValue(thisRef)
    }
}
