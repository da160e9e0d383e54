package com.telmezo.playback.queue

import com.telmezo.data.models.Episode
import com.telmezo.events.PlaybackQueueChangedEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * A wrapper to a container (eg. a playlist) to navigate episodes within
 * playback and viewing the current episode and the list of subsequent
 * episodes.
 */
open class EpisodesQueue(initialEpisodes: List<Episode>) {
    private val playlist: MutableList<Episode> = mutableListOf()
    private var currentEpisode: Episode? = null
    private var loadingSubscription: Disposable? = null
    private val subject = PublishSubject.create<PlaybackQueueChangedEvent>()

    /**
     * The first initial episode becomes current; playlist holds only the episodes after it.
     */
    init {
        playlist.addAll(initialEpisodes)
        if (playlist.isNotEmpty()) {
            currentEpisode = playlist.removeAt(0)
        }
    }

    open fun observe(): Observable<PlaybackQueueChangedEvent> {
        return subject
    }

    /**
     * Returns the index of the first added episode, e.g. 3 queued plus 2 added returns 3.
     */
    open fun addEpisodes(episodes: List<Episode>): Int {
        playlist.addAll(episodes)
        // Return new size - added episodes size to get prev size
        return playlist.size - episodes.size
    }

    open fun removeEpisode(episode: Episode) {
        // Matches by id, so every duplicate of the episode is removed.
        playlist.removeAll { it.equalsById(episode) }
    }

    /**
     * Moves the episode at fromIndex to toIndex, shifting the episodes in between.
     */
    open fun reorderEpisode(fromIndex: Int, toIndex: Int) {
        // Both indexes must be valid playlist positions. E.g. [A,B,C,D] from 0 to 2 gives
        // [B,C,A,D].
        if (fromIndex == toIndex) {
            return
        }
        val tempEpisode = playlist[fromIndex]

        if (fromIndex < toIndex) {
            for (i in fromIndex until toIndex) {
                playlist[i] = playlist[i + 1]
            }
        } else {
            for (i in fromIndex downTo toIndex + 1) {
                playlist[i] = playlist[i - 1]
            }
        }
        // The saved episode fills the slot freed by the shift.
        playlist[toIndex] = tempEpisode
    }

    open fun release() {
        if (loadingSubscription != null) {
            loadingSubscription?.dispose()
            loadingSubscription = null
        }
        currentEpisode = null
        playlist.clear()
    }

    open fun hasNext(): Boolean {
        return playlist.isNotEmpty()
    }

    /**
     * Move to the next episode in the container, if any.
     */
    open fun moveNext(): Episode? {
        if (!hasNext()) {
            return null
        }

        val lastEpisode = currentEpisode
        // A removed event is sent for the episode being left, never on the first move when nothing
        // was current.
        currentEpisode = playlist.removeAt(0)
        if (lastEpisode != null) {
            subject.onNext(PlaybackQueueChangedEvent.removed(lastEpisode))
        }
        return currentEpisode
    }

    /** Move to an episode and remove it from the list of next episodes
     *
     * @param episode
     * @return Episode
     */
    open fun moveTo(episode: Episode?): Episode? {
        // Does nothing and sends no event when the episode is null or already current.
        if (episode == null || currentEpisode != null && currentEpisode!!.equalsById(episode)) {
            return null
        }
        // Drops it from the next episodes so it is not played again after becoming current.
        removeEpisode(episode)

        val prevEpisode = currentEpisode
        currentEpisode = episode
        if (prevEpisode != null) {
            subject.onNext(PlaybackQueueChangedEvent.removed(prevEpisode))
        }
        return episode
    }

    /**
     * Checks whether an episode is the current one or in the list of next episodes.
     *
     * @param episode
     * @return
     */
    open fun contains(episode: Episode?): Boolean {
        // The current episode is matched by id; next episodes are matched by equals.
        return currentEpisode != null && currentEpisode!!.equalsById(episode) || playlist.contains(episode)
    }

    open fun getCurrentEpisode(): Episode? {
        return currentEpisode
    }

    /**
     * Returns the episodes starting from the current episode playing (if any) and followed
     * by the next episodes in queue.
     *
     * @return
     */
    open fun getEpisodes(): List<Episode> {
        // Builds a new list when an episode is current; otherwise returns the backing playlist.
        return currentEpisode?.let { listOf(it) + playlist } ?: playlist
    }

    /**
     * Returns the next episode, if found, none otherwise.
     *
     * @return
     */
    open fun getNextEpisode(): Episode? {
        return if (playlist.isNotEmpty()) {
            playlist[0]
        } else null
    }

    /**
     * Returns the list of next episodes in queue.
     *
     * @return
     */
    open fun getNextEpisodes(): List<Episode> {
        // This is the live backing list, not a copy.
        return playlist
    }

    open fun getContainer(): Any? {
        return getCurrentEpisode()
    }

    override fun toString(): String {
        return "{ EpisodesQueue container: ${getContainer()}, current episode: ${getCurrentEpisode()} }"
    }
}
