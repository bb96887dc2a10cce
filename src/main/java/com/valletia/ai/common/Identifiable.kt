/*
 * Implemented by list items; ItemBinder.getItemId reads this id.
 */
package com.valletia.ai.common

/**
 * A list item with a stable id, so list updates can tell items apart.
 */
interface Identifiable {
    val id: Long
}
