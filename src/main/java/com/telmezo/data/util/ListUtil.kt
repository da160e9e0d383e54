package com.telmezo.data.util

import com.telmezo.data.models.Model

/**
 * Object containing utility methods to manipulate collections
 * of domain objects
 */
object ListUtil {
    /**
     * Removes the models in removeList (matched by id) from the source
     * list.
     */
    fun List<Model<*>>.removeModels(
        removeList: List<Model<*>>
    ) : List<Model<*>> {
        val trimmedList = ArrayList<Model<*>>()

        for (model in this) {
            // Keeps source order and duplicates, and costs source size times removeList size.
            // Example: ids [1,2,3] minus [2] gives [1,3].
            if (!removeList.any { it.equalsById(model) }) {
                trimmedList.add(model)
            }
        }

        return trimmedList
    }

    /**
     * Once the list holds more than max items, drops the oldest (the first) until min are left.
     */
    @JvmStatic
    fun <T> trimList(list: MutableList<T>, min: Int, max: Int) {
        if (list.size > max) {
            while (list.size > min) {
                list.removeAt(0)
            }
        }
    }

    /**
     * The desired order for the sorting operation to perform.
     */
    enum class SortOrder {
        ASCENDING, DESCENDING
    }
}
