/*
 * Drives QueuesManager with a scripted job on the Robolectric database to check storage in the
 * queued_jobs table, run order, retries and undo. TestJob takes one scripted error per run and
 * records every run and undo in a shared log, which each test compares after every step. setUp
 * sends io work to the trampoline scheduler, so addJob runs the first job before it returns, and
 * sends computation work to a TestScheduler that moves only when advanced, which is what holds the
 * retries back. The last test uses two managers on one database to act as two starts of the app.
 */
package com.telmezo.data.queues

import com.telmezo.data.appstate.AppStateManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.database.RadioDatabaseManager
import com.telmezo.data.database.tables.QueuedJobs
import com.telmezo.data.http.HttpError
import com.telmezo.data.models.User
import com.telmezo.data.network.NetworkService
import com.telmezo.data.queues.jobs.Job
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Jobs are stored in queued_jobs, run in order, retried on recoverable errors, dropped (and undone) on others. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QueuesManagerTest {

    /** Fails with the given errors one after the other, then succeeds. */
    class TestJob(private val key: String, private val errors: MutableList<Throwable>, val log: MutableList<String>) : Job(User(7), null) {
        override fun getName() = "send"
        override fun getKey() = key
        override fun getOppositeName() = "unsend"
        /**
         * defer runs its block on every subscription, so the first attempt and each retry log a
         * run and take the next scripted error; an empty list means the run succeeds.
         */
        override fun execute(): Observable<*> = Observable.defer {
            log.add("run $key")
            if (errors.isEmpty()) Observable.empty<Any>() else Observable.error<Any>(errors.removeAt(0))
        }
        /**
         * fromCallable logs only when subscribed, so "undo" shows in the log only if the manager
         * really runs the undo.
         */
        override fun undo(): Observable<*> = Observable.fromCallable { log.add("undo $key") }
        override fun abort(): Observable<*> = Observable.empty<Any>()
        /**
         * The tests expect HttpError 503, 0 and 500 to be retried and 404 not to be.
         */
        override fun shouldRetry(e: Throwable) = _isApiRecoverableError(e)
        override fun canAbort() = false
        override fun toPayload() = JSONObject().put("key", key)
    }

    /**
     * Every computation-scheduler timer lands here, so a retry waits until the test calls
     * advanceTimeBy.
     */
    private val timers = TestScheduler()
    private val bus = EventBus()
    private lateinit var database: RadioDatabaseManager

    @Before
    fun setUp() {
        // Trampoline runs io work on the calling thread at once, which is why the log is already
        // filled when addJob returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        database = RadioDatabaseManager(RuntimeEnvironment.getApplication(), bus)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun manager() = QueuesManager(bus, database, NetworkService(RuntimeEnvironment.getApplication(), bus), AppStateManager(bus))

    /**
     * Looks a job up by queue name, job name and key; null means it is no longer stored.
     */
    private fun stored(key: String) = database.getTable(QueuedJobs::class.java).getJob("q", "send", key)

    @Test
    fun aJobIsStoredUntilDoneAndRetriedAfterRecoverableErrors() {
        val log = mutableListOf<String>()
        val queue = Queue.Builder("q").backgroundActive(true).build()
        val queues = manager()
        queues.registerQueue(queue)

        // a fails with 503 at once; b, added behind it, is stored but not run, because the queue
        // holds it until a is done.
        queues.addJob(queue, TestJob("a", mutableListOf(HttpError(503), HttpError(0)), log))
        queues.addJob(queue, TestJob("b", mutableListOf(), log))
        assertEquals(listOf("run a"), log)
        assertNotNull(stored("a"))
        assertNotNull(stored("b"))

        // Within 5 seconds the first retry runs and fails with HttpError(0), which is recoverable
        // too.
        timers.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(listOf("run a", "run a"), log)

        // Within the next 10 seconds the third run of a succeeds, b runs after it, and both rows
        // are deleted.
        timers.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(listOf("run a", "run a", "run a", "run b"), log)
        assertNull(stored("a"))
        assertNull(stored("b"))
    }

    @Test
    fun aJobFailingForGoodIsDroppedAndUndone() {
        val log = mutableListOf<String>()
        val queue = Queue.Builder("q").backgroundActive(true).build()
        val queues = manager()
        queues.registerQueue(queue)

        // 404 is not recoverable, so the job is undone right after its one run and deleted without
        // any timer being advanced.
        queues.addJob(queue, TestJob("a", mutableListOf(HttpError(404)), log))
        assertEquals(listOf("run a", "undo a"), log)
        assertNull(stored("a"))
    }

    @Test
    fun storedJobsAreRebuiltByTheQueueFactoryOnTheNextStart() {
        val log = mutableListOf<String>()
        val first = manager()
        val queue = Queue.Builder("q").backgroundActive(true).build()
        first.registerQueue(queue)
        // The 500 keeps a stored; this manager's retry never fires, because timers is never
        // advanced.
        first.addJob(queue, TestJob("a", mutableListOf(HttpError(500)), log))
        assertNotNull(stored("a"))

        // Next start: the factory gets the stored name, user and payload back
        val names = mutableListOf<String>()
        // The factory gets the stored job name, user and payload (the third argument is unused)
        // and returns the job to run.
        val restored = Queue.Builder("q").backgroundActive(true).factory { name, user, _, payload ->
            names.add("$name ${user.userId} ${payload.getString("key")}")
            TestJob(payload.getString("key"), mutableListOf(), log)
        }.build()
        // Registering the queue on a fresh manager rebuilds a from its row and runs it; with no
        // errors left it succeeds and the row is deleted.
        manager().registerQueue(restored)

        assertEquals(listOf("send 7 a"), names)
        assertEquals(listOf("run a", "run a"), log)
        assertNull(stored("a"))
    }
}
