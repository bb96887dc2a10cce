/*
 * Supplies HomeActivity's fully qualified JVM class name through the ActivityNameProvider
 * interface.
 */
package unnamed

import com.valletia.ai.business.home.impl.ui.HomeActivity

@TargetClass(ActivityNameProvider::class)
class HomeActivityNameProvider : ActivityNameProvider {
    override fun getActivityName(): String = HomeActivity::class.java.name
}
