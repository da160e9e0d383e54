/*
 * Drives every registered queue through process. process is re-entered after each job ends, after
 * each wait timer fires, and on every network or app state event. A queue has at most one job in
 * flight or one timer pending at a time. The next row comes from the table, and its Job is taken
 * from the in-memory map or rebuilt by the queue's factory. All state maps are guarded by the
 * manager's monitor, because Rx callbacks arrive on io and timer threads.
 */
package com.telmezo.data.queues

import com.telmezo.data.appstate.AppStateManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.QueuedJobs
import com.telmezo.data.events.EventQueues
import com.telmezo.data.network.NetworkService
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.util.FormatUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Runs the jobs of the registered queues. Every job is written to the queued_jobs table when
 * added and deleted when it is done, so jobs left by an earlier run are rebuilt by their queue's
 * factory and run again. Each queue runs one job at a time, oldest first. A job that fails with an
 * error it says to retry stays queued and runs again later (waiting longer after each failure);
 * any other failure drops it and undoes its local change. Adding a job whose opposite (same key)
 * has not run yet cancels both.
 */
class QueuesManager(
    private val bus: EventBus,
    private val database: DatabaseManager,
    private val network: NetworkService,
    private val appState: AppStateManager
) {
    /**
     * Registered queues by name; processAll walks through them on every state event.
     */
    private val queues = HashMap<String, Queue>()
    /**
     * Live Job instances keyed by the queue/name/key id. A row with no entry here is rebuilt by
     * the queue's factory before it runs.
     */
    private val jobs = HashMap<String, Job>()
    /**
     * For each queue, the job in flight and the disposable of its execution. While an entry
     * exists, process starts nothing else for that queue.
     */
    private val running = HashMap<String, Pair<Job, Disposable>>()
    /**
     * For each queue, the pending timer that will call process again. It is set for a job that is
     * not yet due or for a retry back-off.
     */
    private val waiting = HashMap<String, Disposable>()
    /**
     * Consecutive retryable failures per job id. The count is cleared when the job completes or is
     * dropped.
     */
    private val failures = HashMap<String, Int>()
    /**
     * The last createdAt handed out, in milliseconds. Keeping it lets jobs added within the same
     * millisecond still get distinct, increasing values.
     */
    private var lastCreatedAt = 0L

    private val table: QueuedJobs
        get() = database.getTable(QueuedJobs::class.java) as QueuedJobs

    /**
     * A network or app state change may unblock queues that canRun refused earlier, so both events
     * re-run processAll.
     */
    init {
        bus.queue(EventQueues.NETWORK_STATE_CHANGE).subscribe { processAll() }
        bus.queue(EventQueues.APP_STATE_CHANGE).subscribe { processAll() }
    }

    @Synchronized
    fun registerQueue(queue: Queue) {
        queues[queue.name] = queue
        // Starts any jobs persisted by an earlier run, provided the queue can run now.
        process(queue)
    }

    @JvmOverloads
    @Synchronized
    fun addJob(queue: Queue, job: Job, delay: Long = 0) {
        // A stored job under the opposite name with the same key means this job undoes it. For
        // example, if job A names B as its opposite and B with key 7 is still queued, adding A
        // with key 7 deletes B and stores nothing.
        val opposite = job.oppositeName?.let { table.getJob(queue.name, it, job.key) }
        // An opposite that is already running can no longer be cancelled, so the new job is queued
        // behind it instead.
        if (opposite != null && !isRunning(queue, opposite.name, opposite.key)) {
            LOGGER.debug("[{}] {} cancels queued {}", queue.name, job.name, opposite)
            forget(queue, opposite.name, opposite.key)
            return
        }

        // A pending job with the same name and key is replaced by the new one
        forget(queue, job.name, job.key)
        // The delay is stored in the row, so it survives a restart. The payload is what the
        // factory receives when it rebuilds the job.
        val queued = QueuedJob(queue.name, job.name, job.key, nextCreatedAt(), delay, job.user, job.apiToken, job.toPayload())
        if (!table.insert(queued)) {
            LOGGER.error("[{}] unable to store job {}", queue.name, queued)
        }
        // Keeping the live instance lets process run it without the factory while the app stays
        // up. onDone and onFailed compare against it before deleting the row.
        jobs[id(queue.name, job.name, job.key)] = job
        process(queue)
    }

    /**
     * Takes the job (same name and key) out of the queue; a running job is aborted when it can be.
     */
    @Synchronized
    fun removeJob(queue: Queue, job: Job) {
        // Only the job in flight needs special handling; a queued or waiting job is simply deleted
        // below.
        val current = running[queue.name]
        if (current != null && current.first.name == job.name && current.first.key == job.key) {
            // A running job that cannot abort is left to finish, and its row stays, so the call
            // does nothing.
            if (!current.first.canAbort()) {
                return
            }
            // Disposing stops this run's callbacks. The slot is then freed so that process can
            // start the next job.
            current.second.dispose()
            running.remove(queue.name)
            forget(queue, job.name, job.key)
            // abort runs on the io scheduler and its errors are only logged. The next job starts
            // without waiting for it.
            current.first.abort().subscribeOn(Schedulers.io()).subscribe({}, { LOGGER.error("[{}] abort failed", queue.name, it) })
            process(queue)
            return
        }
        forget(queue, job.name, job.key)
    }

    @Synchronized
    private fun processAll() {
        queues.values.forEach { process(it) }
    }

    @Synchronized
    private fun process(queue: Queue) {
        // Nothing starts while the queue has a job in flight or a pending timer, or while its
        // network or foreground condition fails.
        if (running.containsKey(queue.name) || waiting.containsKey(queue.name) || !canRun(queue)) {
            return
        }
        // An empty queue stops here until the next addJob or state event.
        val row = table.getNextJob(queue.name) ?: return
        val id = id(queue.name, row.name, row.key)

        // For example, a row created at time t with a delay of 30000 ms, read at t+10000, gives a
        // wait of 20000. A timer then re-runs process after 20 s instead of starting the job now.
        val wait = dueAt(row) - System.currentTimeMillis()
        if (wait > 0) {
            later(queue, wait)
            return
        }

        // A job added during this run is reused; after a restart, only the factory can rebuild it
        // from the stored fields.
        val job = jobs[id] ?: queue.factory?.create(row.name, row.user, row.apiToken, row.payload)
        // A row that cannot be rebuilt would come back on every pass and stall the queue. It is
        // therefore deleted, and the next row is tried at once.
        if (job == null) {
            LOGGER.warn("[{}] dropping job that can't be rebuilt: {}", queue.name, row)
            forget(queue, row.name, row.key)
            process(queue)
            return
        }
        jobs[id] = job

        LOGGER.debug("[{}] running {} {}", queue.name, job.name, job.key)
        // The running entry is filled before subscribing. onDone and onFailed run on io threads
        // and wait for this monitor, so they always find the entry to clear.
        val subscription = SerialDisposable()
        running[queue.name] = Pair(job, subscription)
        // Only completion and error matter; emitted items are ignored.
        subscription.replace((job.execute() as Observable<*>)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { onFailed(queue, id, job, it) }, { onDone(queue, id, job) }))
    }

    @Synchronized
    private fun onDone(queue: Queue, id: String, job: Job) {
        // The identity check avoids freeing a slot that removeJob already cleared and that another
        // job has since taken.
        if (running[queue.name]?.first === job) {
            running.remove(queue.name)
        }
        failures.remove(id)
        // If the same name and key was re-added or removed meanwhile, the map holds another
        // instance or none. The newer row is then left alone.
        if (jobs[id] === job) {
            forget(queue, job.name, job.key)
        }
        process(queue)
    }

    @Synchronized
    private fun onFailed(queue: Queue, id: String, job: Job, error: Throwable) {
        if (running[queue.name]?.first === job) {
            running.remove(queue.name)
        }
        // The back-off doubles with each consecutive failure of the same id: 5000, 10000, 20000 ms
        // and so on, capped at 300000 ms from the seventh failure. Stopping the shift at 6 keeps
        // large counts from overflowing the long.
        if (job.shouldRetry(error)) {
            val count = (failures[id] ?: 0) + 1
            failures[id] = count
            val wait = Math.min(RETRY_DELAY_MS shl Math.min(count - 1, 6), MAX_RETRY_DELAY_MS)
            LOGGER.warn("[{}] {} {} failed ({}), retry in {} ms", queue.name, job.name, job.key, error.message, wait)
            // The row and the live instance stay, so process finds the same job again when the
            // timer fires.
            later(queue, wait)
            return
        }

        // A non-retryable failure is final: the row and the failure count go, and undo reverts the
        // job's local change on io, with its errors only logged. The queue moves on without
        // waiting for undo.
        LOGGER.error("[{}] {} {} failed, dropped: {}", queue.name, job.name, job.key, error.message)
        failures.remove(id)
        if (jobs[id] === job) {
            forget(queue, job.name, job.key)
        }
        (job.undo() as Observable<*>).subscribeOn(Schedulers.io()).subscribe({}, { LOGGER.error("[{}] undo failed", queue.name, it) })
        process(queue)
    }

    /**
     * This method is not synchronized itself; the timer fires on another thread, and its callback
     * takes the monitor before touching the maps.
     */
    private fun later(queue: Queue, wait: Long) {
        waiting[queue.name] = Observable.timer(wait, TimeUnit.MILLISECONDS).subscribe {
            synchronized(this) {
                waiting.remove(queue.name)
                process(queue)
            }
        }
    }

    /**
     * For example, a queue that requires the network and is not backgroundActive runs only when
     * the network state is not NONE and the app is in the foreground.
     */
    private fun canRun(queue: Queue): Boolean =
        (!queue.isNetworkRequired || network.state != NetworkService.State.NONE) &&
            (queue.isBackgroundActive || appState.state == AppStateManager.State.FOREGROUND)

    private fun isRunning(queue: Queue, name: String, key: String): Boolean =
        running[queue.name]?.first?.let { it.name == name && it.key == key } == true

    /**
     * Deletes by queue, name and key alone, so the other fields of the probe row are left empty.
     */
    private fun forget(queue: Queue, name: String, key: String) {
        jobs.remove(id(queue.name, name, key))
        table.delete(QueuedJob(queue.name, name, key, null, 0, null, null, null))
    }

    private fun nextCreatedAt(): String {
        // For example, two calls within the same millisecond t return t and t+1.
        lastCreatedAt = Math.max(System.currentTimeMillis(), lastCreatedAt + 1)
        return createdAtFormat().format(lastCreatedAt)
    }

    /**
     * createdAt is parsed in the manager's own format first, then as an ISO UTC date-time. An
     * unreadable value counts as epoch 0, so only the delay is added to it and the job runs
     * without waiting.
     */
    private fun dueAt(row: QueuedJob): Long {
        val created = try {
            createdAtFormat().parse(row.createdAt)?.time
        } catch (e: Exception) {
            null
        } ?: FormatUtil.parseISODateTimeUTC(row.createdAt)?.time ?: 0L
        return created + row.delay
    }

    /**
     * A new formatter is made on every call because SimpleDateFormat is not thread-safe. UTC keeps
     * stored times independent of the device time zone.
     */
    private fun createdAtFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * The id joins the queue name, job name and key with slashes, for example "sync/upload/42".
     */
    private fun id(queue: String, name: String, key: String) = "$queue/$name/$key"

    companion object {
        private val LOGGER = LoggerFactory.getLogger(QueuesManager::class.java)
        /**
         * The base of the retry back-off; MAX_RETRY_DELAY_MS caps it at five minutes.
         */
        private const val RETRY_DELAY_MS = 5000L
        private const val MAX_RETRY_DELAY_MS = 5 * 60 * 1000L
    }
}
