/*
 * Exposes database reads and writes on episodes, release entries and notifications as RxJava
 * Observables built with Observable.create, so each query runs only when subscribed and on the
 * subscribing thread unless a scheduler is applied. Every method looks up its table in the shared
 * DatabaseManager and casts it to the concrete table type. Four of the stream methods wrap their
 * work in try/catch and forward exceptions to onError. insertIntoDatabase writes the episode row
 * before the release row, and trim only completes without emitting.
 */
package com.telmezo.collections.releases

import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.DatabaseTable
import com.telmezo.data.database.tables.Episodes
import com.telmezo.data.database.tables.EpisodesReleases
import com.telmezo.data.database.tables.Notifications
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Notification

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.ArrayList

public open class ReleasedEpisodesRepository public constructor(
  private val _database: DatabaseManager,
) {
  /**
   * Synchronous check, not a stream: true when the DatabaseManager reports the episodes_releases
   * table as changed.
   */
  public open fun hasStructuralChanges(): Boolean =
      this._database.hasChanged("episodes_releases")

  public open fun getCount(showId: Int): Observable<Int> {
    val observable: Observable<Int> = Observable.create(ObservableOnSubscribe<Int> { subscriber:
          ObservableEmitter<Int> ->
      try {
        val table: DatabaseTable? = this@ReleasedEpisodesRepository._database.getTable(EpisodesReleases::class.java)
        subscriber.onNext((table as EpisodesReleases).getCount(showId).toInt())
        subscriber.onComplete()
        return@ObservableOnSubscribe
      }
      catch (e: Exception) {
        subscriber.onError(e)
        return@ObservableOnSubscribe
      }
    })
    return observable
  }

  public fun getReleasedEpisodes(
    showId: Int,
    date: String?,
    limit: Int,
    onlyPending: Boolean,
  ): Observable<List<Episode>> {
    val observable: Observable<List<Episode>> = Observable.create(ObservableOnSubscribe<List<Episode>> { subscriber:
          ObservableEmitter<List<Episode>> ->
      if (date == null && onlyPending) {
        val list: List<Episode> = ArrayList<Episode>()
        subscriber.onNext(list)
      } else {
        val table: DatabaseTable? = this@ReleasedEpisodesRepository._database.getTable(Episodes::class.java)
        subscriber.onNext((table as Episodes).getReleasedEpisodesByDate(showId, date, limit,
            onlyPending))
      }
      subscriber.onComplete()
    })
    return observable
  }

  public fun getReleasedEpisodePreviewImages(showId: Int, limit: Int):
      Observable<List<String?>> {
    val observable: Observable<List<String?>> = Observable.create(ObservableOnSubscribe<List<String?>>
        { subscriber: ObservableEmitter<List<String?>> ->
      try {
        val table: DatabaseTable? = this@ReleasedEpisodesRepository._database.getTable(Episodes::class.java)
        subscriber.onNext((table as Episodes).getReleasedPreviewImages(showId, limit))
        subscriber.onComplete()
        return@ObservableOnSubscribe
      }
      catch (e: Exception) {
        subscriber.onError(e)
        return@ObservableOnSubscribe
      }
    })
    return observable
  }

  public open fun insertIntoDatabase(showId: Int, episode: com.telmezo.data.models.Episode):
      Observable<Episode> {
    val observable: Observable<Episode> = Observable.create(ObservableOnSubscribe<Episode> {
        subscriber: ObservableEmitter<Episode> ->
      try {
        val episodesTable: DatabaseTable? =
            this@ReleasedEpisodesRepository._database.getTable(Episodes::class.java)
        (episodesTable as Episodes).insert(episode)
        val episodesReleasesTable: DatabaseTable? =
            this@ReleasedEpisodesRepository._database.getTable(EpisodesReleases::class.java)
        // The episode is emitted only when the release insert reports success, so a subscriber can
        // see completion with no item; the Episodes insert above has already run regardless of
        // that result.
        if ((episodesReleasesTable as EpisodesReleases).insert(showId, episode)) {
          subscriber.onNext(episode)
        }
        subscriber.onComplete()
        return@ObservableOnSubscribe
      }
      catch (e: Exception) {
        subscriber.onError(e)
        return@ObservableOnSubscribe
      }
    })
    return observable
  }

  /**
   * Completion-only stream: keep is handed to EpisodesReleases.trim, and nothing is emitted on
   * success.
   */
  public open fun trim(keep: Int): Observable<Unit> {
    val observable: Observable<Unit> = Observable.create(ObservableOnSubscribe<Unit> { subscriber:
          ObservableEmitter<Unit> ->
      try {
        val table: DatabaseTable? = this@ReleasedEpisodesRepository._database.getTable(EpisodesReleases::class.java)
        (table as EpisodesReleases).trim(keep)
        subscriber.onComplete()
        return@ObservableOnSubscribe
      }
      catch (e: Exception) {
        subscriber.onError(e)
        return@ObservableOnSubscribe
      }
    })
    return observable
  }

  public open fun getEpisodesFromNotifications(userId: Int, limit: Int):
      Observable<List<Episode?>> {
    val observable: Observable<List<Episode?>> = Observable.create(ObservableOnSubscribe<List<Episode?>>
        { subscriber: ObservableEmitter<List<Episode?>> ->
      val table: DatabaseTable? = this@ReleasedEpisodesRepository._database.getTable(Notifications::class.java)
      // Only NEW_EPISODE notifications for this user are requested, up to limit.
      @Suppress("UNCHECKED_CAST")
      val notifications: List<Notification>? = (table as Notifications).getNotifications(
        userId,
        arrayOf<Notification.Type>(Notification.Type.NEW_EPISODE),
        limit,
      ) as List<Notification>?
      val source: Iterable<Notification>? = notifications
      val destination: MutableCollection<Episode> = ArrayList<Episode>()
      // Notifications with no attached episode are dropped, so the emitted list can be shorter
      // than limit; for example, 5 notifications of which 2 lack an episode yield 3 episodes.
      for (element: Notification? in source!!) {
        val it: Episode? = (element as Notification).episode
        if (it != null) {
          destination.add(it)
        }
      }
      subscriber.onNext(destination as List<Episode?>)
      subscriber.onComplete()
    })
    return observable
  }
}
