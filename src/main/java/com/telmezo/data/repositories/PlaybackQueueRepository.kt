/*
 * Keeps the playback queue ordered by fractional positions stored as strings, and exposes each
 * operation as a cold RxJava Observable that does its database work when subscribed and emits one
 * result. Enqueueing upserts the episode into the Episodes table with enqueued set, then adds a
 * PlaybackQueue item after the current largest position. Moving an episode deletes its queue item
 * and reinserts it with a position between its new neighbours, so other items never need
 * renumbering. Reads sort items by parsed Fraction, so the order depends on Fraction's comparison
 * and not on the stored text.
 */
package com.telmezo.data.repositories

import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.Episodes
import com.telmezo.data.database.tables.PlaybackQueue
import com.telmezo.data.models.Episode
import com.telmezo.data.models.PlaybackQueueItem
import com.telmezo.data.util.Fraction
import com.telmezo.data.util.FractionUtil
import io.reactivex.Observable

/**
 * Handle the episodes inside the playback queue
 * as well as enqueueing/dequeueing operations.
 *
 */
class PlaybackQueueRepository(private val database: DatabaseManager) {

    /**
     * Get the episodes inside the playback queue.
     */
    fun getEnqueuedEpisodes(): Observable<List<Episode>> {
        // Observable.create runs this block again for every subscriber, so each subscription reads
        // the table afresh, emits one list and completes, or emits the caught exception through
        // onError.
        return Observable.create { emitter ->
            try {
                // Each returned Episode carries only the queue item's episodeId; its other
                // properties keep the Episode constructor defaults.
                val enqueuedEpisodes: List<Episode> = (database.getTable(PlaybackQueue::class.java) as PlaybackQueue)
                    .items
                    .sortedBy { Fraction.fromString(it.position) }
                    .map { Episode(episodeId = it.episodeId) }

                emitter.onNext(enqueuedEpisodes)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Enqueue episode to playing queue.
     */
    fun enqueueEpisode(episode: Episode): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                val playbackQueue: PlaybackQueue = (database.getTable(PlaybackQueue::class.java) as PlaybackQueue)
                val episodes: Episodes = (database.getTable(Episodes::class.java) as Episodes)
                val lastItem = playbackQueue.items.maxByOrNull { Fraction.fromString(it.position) }
                // An empty queue starts at 1; otherwise the new position is the integer
                // FractionUtil.nextIntAfterFraction returns for the largest existing position.
                val startPositionFraction = if (lastItem != null) FractionUtil.nextIntAfterFraction( Fraction.fromString(lastItem.position) ) else 1
                val episodeToEnqueue: Episode = episode.copy(enqueued = true)

                // Insert episode to our database.
                if (!episodes.insert(episodeToEnqueue)) {
                    episodes.update(episodeToEnqueue)
                }

                // Only the queue insert's result is emitted; whether the Episodes insert or update
                // succeeded is not reported.
                val result = playbackQueue.insert(PlaybackQueueItem(episodeToEnqueue.episodeId, FractionUtil.intToFraction(startPositionFraction).toString()))
                emitter.onNext(result)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Enqueue multiple episodes to playing queue.
     */
    fun enqueueEpisodes(episodes: List<Episode>): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                val playbackQueue: PlaybackQueue = (database.getTable(PlaybackQueue::class.java) as PlaybackQueue)
                val db_episodes: Episodes = (database.getTable(Episodes::class.java) as Episodes)
                val lastItem = playbackQueue.items.maxByOrNull { Fraction.fromString(it.position) }
                // The start position is computed once, and the loop increments it, so a batch gets
                // consecutive integers after the current end, e.g. last at 3 gives 4, 5 and 6.
                var startPositionFraction: Int = if (lastItem != null) FractionUtil.nextIntAfterFraction( Fraction.fromString(lastItem.position) ) else 1;
                var queueResult = true;

                for (episode in episodes) {
                    val episodeToEnqueue: Episode = episode.copy(enqueued = true)

                    // Insert episode to our database.
                    if (!db_episodes.insert(episodeToEnqueue)) {
                        db_episodes.update(episodeToEnqueue)
                    }

                    // A failed queue insert sets queueResult to false but does not stop the loop,
                    // so the remaining episodes are still enqueued; an empty list emits true.
                    if (!playbackQueue.insert(PlaybackQueueItem(episodeToEnqueue.episodeId, FractionUtil.intToFraction(startPositionFraction).toString()))) queueResult = false
                    startPositionFraction++
                }

                emitter.onNext(queueResult)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Dequeue episode from playing queue.
     */
    fun dequeueEpisode(episode: Episode): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                // Only the queue item is removed; the episode's row in the Episodes table is left
                // unchanged.
                val result = (database.getTable(PlaybackQueue::class.java) as PlaybackQueue)
                    .delete(episode.episodeId)

                emitter.onNext(result)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Move episode to a specific position.
     */
    fun moveEpisodeToPosition(episode: Episode, position: Int): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                val playbackQueue: PlaybackQueue = (database.getTable(PlaybackQueue::class.java) as PlaybackQueue)
                // The episode is removed before sorting, so position indexes the remaining items.
                // For A(1), B(2), C(3), moving C to 1 sorts A and B and places C between positions
                // 1 and 2. The result of delete is ignored, so an episode not in the queue is
                // simply inserted.
                playbackQueue.delete(episode.episodeId)

                // Get the new position in the list based off the value of the [position] parameter.
                val sortedItems = playbackQueue.items.sortedBy { Fraction.fromString(it.position) }
                // Out-of-range values are clamped: -2 becomes 0 and any value above the item count
                // becomes the count, which appends.
                val newPositionInList: Int = position.coerceIn(0, sortedItems.size)
                val newFractionalIndex = if (sortedItems.isEmpty()) {
                    // An empty queue starts at 1, as when enqueueing.
                    FractionUtil.intToFraction(1).toString()
                }
                else if (newPositionInList == 0) {
                    // Inserting at the front picks a fraction between 0 and the first item's
                    // position.
                    FractionUtil.findFractionWithinBounds(FractionUtil.intToFraction(0), Fraction.fromString(sortedItems[0].position)).toString()
                }
                else if (newPositionInList == sortedItems.size) {
                    // Appending uses the same next-integer rule as enqueueing.
                    FractionUtil.intToFraction(FractionUtil.nextIntAfterFraction(Fraction.fromString(sortedItems.last().position))).toString()
                }
                else {
                    // In the middle, the new value lies between the items at indexes
                    // newPositionInList-1 and newPositionInList.
                    FractionUtil.findFractionWithinBounds(Fraction.fromString(sortedItems[newPositionInList-1].position), Fraction.fromString(sortedItems[newPositionInList].position)).toString()
                }

                val result = playbackQueue.insert(PlaybackQueueItem(episode.episodeId, newFractionalIndex))
                emitter.onNext(result)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

}
