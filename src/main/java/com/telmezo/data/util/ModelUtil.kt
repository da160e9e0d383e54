/*
 * Compares two lists position by position by modelId, so element order matters.
 */
package com.telmezo.data.util

import com.telmezo.data.models.Model

abstract class ModelUtil {
    companion object {
        @JvmStatic
        fun listEqualsById(list1: List<*>, list2: List<*>): Boolean {
            // The lists are equal only when their sizes match and each pair at the same index are
            // both Model instances with equal modelId. Two empty lists are equal, and any
            // non-Model element makes the result false.
            if (list1.size != list2.size) {
                return false
            }
            for (i in 0 until list1.size) {
                val model1 = list1[i]
                val model2 = list2[i]

                // Verify element types
                if (model1 !is Model<*> || model2 !is Model<*>) {
                    return false
                }

                // Verify element id
                if (model1.modelId != model2.modelId) {
                    return false
                }
            }
            return true
        }
    }
}
