/*
 * Keeps a user's editable shows in step between the API and the local database. Remote reads ask
 * for up to queryLimit shows filtered to "editable". Local work goes through the Shows and
 * ShowsOwned tables, where a show row counts as owned only when its ownedAt is set. Writes are
 * cold Observables that emit only on success and otherwise just complete. Insert upserts the show,
 * records ownership, then re-reads through getFromDatabase.
 */
package com.telmezo.data.repositories

import com.telmezo.data.api.ApiClient
import com.telmezo.data.api.ApiResponsePagerParser
import com.telmezo.data.api.ApiToken
import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.Shows
import com.telmezo.data.database.tables.ShowsOwned
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.OwnedShow
import com.telmezo.data.models.Show
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.exports.ExportHelper
import com.telmezo.data.repositories.exports.ShowExport
import com.telmezo.data.util.StringUtil

import io.reactivex.Observable

import java.util.EnumSet

class OwnedShowsRepository(private val api: ApiClient, private val database: DatabaseManager) {
    /**
     * Page size for the remote request and default limit for getLocalList.
     */
    private val queryLimit = 100

    fun getRemoteList(userId: Int, token: ApiToken): Observable<List<Show>> {
        val showExports =
            EnumSet.of(
                ShowExport.SHOW_VISIBILITY,
                ShowExport.SHOW_SUPPORTERS_CLUB
            )
        val urlParams = mapOf(
            "user_id" to userId.toString(),
            "limit" to queryLimit.toString(),
            "filter" to "editable",
            "export" to StringUtil.implode(
                ExportHelper.stringifyShowExports(showExports), ","
            )
        )
        // Only the items of the returned page are kept; the pager's other data is discarded.
        return (api.request(
            ApiClient.RequestBuilder()
                .get().route("user_shows")
                .auth(token)
                .urlParams(urlParams)
                .parser(ApiResponsePagerParser(ShowJsonParser.PARSER))
        ) as Observable<ApiPager<Show>>).map { it.items }
    }

    /**
     * The limit defaults to the same value as the remote request.
     */
    fun getLocalList(userId: Int, limit: Int = queryLimit): Observable<List<Show>> {
        return Observable.create { subscriber ->
            try {
                subscriber.onNext(
                    database.getTable(Shows::class.java)
                        .getOwnedShows(userId, limit)
                )
                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun hasStructuralChanges(): Boolean {
        // Change tracking here is on the shows_owned table, not on shows.
        return database.hasChanged("shows_owned")
    }

    // Database
    fun getFromDatabase(userId: Int, showId: Int): Observable<OwnedShow> {
        return Observable.create { subscriber ->
            try {
                val show = database.getTable(Shows::class.java).getShow(userId, showId)

                // A row without ownedAt is not treated as owned, so the stream completes empty.
                // The result's createdAt comes from ownedAt.
                if (show != null && show.ownedAt != null) {
                    val ownedShow = OwnedShow(show.showId)
                    ownedShow.show = show
                    ownedShow.createdAt = show.ownedAt

                    subscriber.onNext(ownedShow)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun insertIntoDatabase(userId: Int, ownedShow: OwnedShow?): Observable<OwnedShow> {
        return Observable.create<OwnedShow> { subscriber ->
            if (ownedShow != null && ownedShow.show != null) {
                // Copying createdAt into ownedAt before storing lets the later getFromDatabase see
                // the show as owned. This mutates the caller's Show object.
                ownedShow.show!!.ownedAt = ownedShow.createdAt

                try {
                    val shows =
                        database.getTable(Shows::class.java)

                    // Upsert show
                    if (!shows.insert(ownedShow.show!!)) {
                        shows.update(ownedShow.show!!)
                    }

                    // Save owned show
                    if ((database.getTable(ShowsOwned::class.java)
                            .insert(userId, ownedShow.show!!))
                    ) {
                        subscriber.onNext(ownedShow)
                    }

                    subscriber.onComplete()
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            } else {
                // A null ownedShow or null show completes without touching the database.
                subscriber.onComplete()
            }
        }.flatMap {
            // Builds the emitted value fresh from the stored row, with createdAt taken from its
            // ownedAt.
            getFromDatabase(userId, it.id)
        }
    }

    fun deleteFromDatabase(userId: Int, ownedShow: OwnedShow?): Observable<OwnedShow> {
        return Observable.create { subscriber ->
            if (ownedShow != null && ownedShow.show != null) {
                try {
                    // Only the ownership link is removed; the Shows row stays, which is why it can
                    // be read back below.
                    if (database.getTable(ShowsOwned::class.java)
                            .delete(userId, ownedShow.show!!.showId)
                    ) {
                        // Emit the deleted item
                        val show = database.getTable(Shows::class.java)
                            .getShow(userId, ownedShow.show!!.showId)
                        // If the row is not found, nothing is emitted even though the delete
                        // succeeded.
                        if (show != null) {
                            val deletedOwnedShow = OwnedShow(show.showId)
                            deletedOwnedShow.show = show
                            // The timestamps come from the argument, not from the stored row.
                            deletedOwnedShow.createdAt = ownedShow.createdAt
                            deletedOwnedShow.deletedAt = ownedShow.deletedAt

                            subscriber.onNext(deletedOwnedShow)
                        }
                    }

                    subscriber.onComplete()
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            } else {
                subscriber.onComplete()
            }
        }
    }

    /**
     * Removes only this user's ownership rows and leaves the Shows table as it is. It emits no
     * item, only completion.
     */
    fun truncate(userId: Int): Observable<Any> {
        return Observable.create { subscriber ->
            database.getTable(ShowsOwned::class.java)
                .truncate(userId)

            subscriber.onComplete()
        }
    }
}
