/*
 * Supplies each creation section's id as its list key, ignoring the index.
 */
package com.telmezo.android.radio.creationflow

import com.telmezo.android.radio.creationflow.models.CreationSection

object CreationSectionIdKey : (Int, CreationSection) -> Any {
    override fun invoke(index: Int, item: CreationSection) = item.id
}
