/*
 * Holds the fixed settings that QueuesManager consults for one queue. A queue is built through
 * Builder, where both flags start off and there is no factory unless one is set.
 */
package com.telmezo.data.queues

/**
 * A named job queue. Its jobs run one at a time, in the order they were added. A queue that is
 * not backgroundActive runs only while the app is in the foreground; a networkRequired queue waits
 * for a network. The factory rebuilds the jobs persisted by an earlier run of the app.
 */
class Queue private constructor(
    val name: String,
    val isBackgroundActive: Boolean,
    val isNetworkRequired: Boolean,
    val factory: JobFactory?
) {
    /**
     * The name is the queue's identity: QueuesManager keys its maps and stored rows by it. Two
     * queues built with the same name therefore share running state and rows.
     */
    class Builder(private val queue: String) {
        private var backgroundActive = false
        private var networkRequired = false
        private var factory: JobFactory? = null

        fun backgroundActive(active: Boolean) = apply { backgroundActive = active }

        fun networkRequired(required: Boolean) = apply { networkRequired = required }

        fun factory(factory: JobFactory) = apply { this.factory = factory }

        fun build() = Queue(queue, backgroundActive, networkRequired, factory)
    }
}
