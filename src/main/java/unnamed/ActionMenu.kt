/*
 * Shows a PopupMenu built from a list of ActionMenuItem and calls back with the item that was
 * picked.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.PopupMenu

/** One action of an [ActionMenu]. */
class ActionMenuItem(val id: Int, val title: String, val icon: Drawable)

/** A row's pop-up menu of actions, anchored to the view that opened it. */
class ActionMenu {
    fun show(targetView: View, items: List<ActionMenuItem>, listener: (ActionMenuItem) -> Unit) {
        val popup = PopupMenu(targetView.context, targetView)
        // The list index becomes the menu order, so items appear in list order; all of them go
        // into group 0.
        items.forEachIndexed { order, item -> popup.menu.add(0, item.id, order, item.title).icon = item.icon }
        // Popup menus hide item icons by default. setForceShowIcon, available from Android Q (API
        // 29), makes them show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popup.setForceShowIcon(true)
        popup.setOnMenuItemClickListener { menuItem ->
            items.firstOrNull { it.id == menuItem.itemId }?.let(listener)
            true
        }
        popup.show()
    }
}
