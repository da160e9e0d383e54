/*
 * Gives each model an identity value that equalsById compares, plus a lazily created map of
 * serializable extras; the self-type T lets setMetadata return the subclass for chaining.
 */
package com.telmezo.data.models

import java.io.Serializable

open class Model<T : Model<T>> {
    var modelId: Any? = null

    constructor(modelId: Any?) {
        this.modelId = modelId
    }
    constructor() {
    }

    /**
     * The equals() logic for models equals by ID only
     */
    open fun equalsById(other:Any?):Boolean {
        if (other is Model<*>) {
            // Ids compare with ==, so two models whose modelId is null count as equal.
            return other.modelId == this.modelId
        } else {
            return false
        }
    }

    @Deprecated("")
    private var metadata: HashMap<String, Serializable>? = null
    /**
     * @deprecated
     */
    @Deprecated("") fun setMetadata(key: String, value: Serializable): T {
        // The map is created on first set, so every get before then returns null.
        if (this.metadata == null) {
            this.metadata = HashMap<String, Serializable>()
        }
        this.metadata!!.put(key, value)
        return this as T
    }
    /**
     * @deprecated
     */
    @Deprecated("") fun getMetadata(key: String): Serializable? {
        return if (this.metadata != null) this.metadata!!.get(key) else null
    }
    /**
     * @deprecated
     */
    @Deprecated("")
    fun <T: Serializable?>getMetadata(key: String, type: Class<T>): T? {
        return this.getMetadata(key) as T?
    }

    /**
     * @deprecated
     */
    @Deprecated("")
    fun <T: Serializable>getMetadata(key: String, type: Class<T>, def: T): T {
        val value= this.getMetadata(key, type)
        // def is used only when the key was never set, because setMetadata accepts no null values.
        return value ?: def
    }
}
