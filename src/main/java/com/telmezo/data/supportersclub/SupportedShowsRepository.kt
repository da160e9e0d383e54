/*
 * Connects the remote API and the local database for the shows a user supports. Remote calls go
 * through the API client and return observables of parsed responses. Local reads and writes wrap
 * blocking table calls in Observable.create: each emits at most one item, then completes, or
 * passes a caught exception to onError. A show counts as supported when the Show row has a
 * supportedAt value and a user–show row exists in the association table. Reads rebuild a
 * SupportedShow from these two. No scheduler is chosen here, so the caller decides which thread
 * runs the database work.
 */
package com.telmezo.data.supportersclub

import com.telmezo.data.api.ApiClient
import com.telmezo.data.api.ApiResponse
import com.telmezo.data.api.ApiResponsePagerParser
import com.telmezo.data.api.ApiToken
import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.Shows
import com.telmezo.data.database.tables.ShowsSupported
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Show
import com.telmezo.data.models.SupportedShow
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.util.ObjectUtil

import io.reactivex.Observable

/**
 * Provide data persistence and query logic for the user supported Shows.
 */
class SupportedShowsRepository(
    // API access
    private val api: ApiClient,

    // Database access
    private val database: DatabaseManager
) {
    /**
     * Sent as the remote page size and used as the default row cap for local reads.
     */
    private val queryLimit = 100

    /**
     * Report user interest for a show
     */
    fun reportShowInterest(showId: Int): Observable<out ApiResponse?> {
        // The show id is sent as a URL parameter, and the client's result is cast to an observable
        // of ApiResponse.
        return api.request(
            ApiClient.RequestBuilder()
                .post()
                .route("report_show_interest")
                .urlParams(ObjectUtil.mapStrings("show_id", showId))
        ) as Observable<ApiResponse?>
    }

    /**
     * Get all shows supported by a user.
     */
    fun getRemoteList(userId: Int, apiToken: ApiToken): Observable<out List<Show>?> {
        // The pager parser, with ShowJsonParser for each item, builds an ApiPager<Show>. The map
        // keeps only its item list from this single request.
        return (api.request(
            ApiClient.RequestBuilder()
                .get()
                .route("supported_shows")
                .urlParams(
                    mapOf(
                        "user_id" to userId.toString(),
                        "limit" to queryLimit.toString()
                    )
                )
                .parser(ApiResponsePagerParser(ShowJsonParser.PARSER))
        ) as Observable<ApiPager<Show>>).map { pager: ApiPager<Show> -> pager.items }
    }

    /**
     * Get all shows supported by a user.
     */
    fun getLocalList(
        userId: Int,
        limit: Int = queryLimit
    ): Observable<out List<Show>?> {
        // Runs the table query once per subscription and emits the whole list as one item.
        return Observable.create<List<Show>> { subscriber ->
            try {
                subscriber.onNext(
                    (database.getTable(Shows::class.java) as Shows).getSupportedShows(
                        userId,
                        limit
                    )
                )
                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    /**
     * Check whether the supported shows table has changed.
     */
    fun hasStructuralChanges(): Boolean {
        // Delegates to the database manager's change tracking for the named table.
        return database.hasChanged("shows_supported")
    }

    /**
     * Get a single supported show by user and supported id.
     */
    fun getFromDatabase(userId: Int, supportedId: Int): Observable<SupportedShow?> {
        return Observable.create<SupportedShow?> { subscriber ->
            try {
                val show: Show? =
                    (database.getTable(Shows::class.java) as Shows).getShow(
                        userId, supportedId
                    )

                // A show without supportedAt counts as not supported, so the stream completes
                // empty. Otherwise the support time becomes createdAt.
                if (show != null && show.supportedAt != null) {
                    val supportedShow = SupportedShow(show.showId)
                    supportedShow.show = show
                    supportedShow.createdAt = show.supportedAt
                    subscriber.onNext(supportedShow)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    /**
     * Add a supported show to the database.
     */
    fun insertIntoDatabase(userId: Int, model: SupportedShow?): Observable<SupportedShow?> {
        // The emitted model is reloaded through getFromDatabase by its id, so subscribers receive
        // the stored state rather than the input object.
        return Observable.create<SupportedShow> { subscriber ->
            // Check it's a valid object
            if (model == null || model.show == null) {
                subscriber.onComplete()
                return@create
            }

            // Do insert
            try {
                // supportedAt is set from the model's createdAt before writing, so the stored Show
                // row carries the support time. If insert returns false, the existing row is
                // updated instead.
                val show: Show? = model.show!!

                // Update with supported at
                show!!.supportedAt = model.createdAt

                // Insert or replace base show
                if (!(database.getTable(Shows::class.java) as Shows).insert(show)) {
                    (database.getTable(Shows::class.java) as Shows).update(show)
                }

                // Insert the association
                if ((database.getTable(ShowsSupported::class.java) as ShowsSupported).insert(
                        userId,
                        show
                    )
                ) {
                    // Only emitted when the association insert returns true; otherwise the stream
                    // completes empty and the reload never runs.
                    subscriber.onNext(model)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }.flatMap({ supported -> getFromDatabase(userId, supported.id) })
    }

    /**
     * Delete a supported show from the database.
     */
    fun deleteFromDatabase(userId: Int, model: SupportedShow?): Observable<SupportedShow?> {
        return Observable.create { subscriber ->
            // Check it's a valid object
            if (model == null || model.show == null) {
                subscriber.onComplete()
                return@create
            }

            // Do delete
            try {

                // Delete the association
                if ((database.getTable(ShowsSupported::class.java) as ShowsSupported).delete(
                        userId,
                        model.show!!.showId
                    )
                ) {

                    // Load it from Database
                    val show: Show? = (database.getTable(Shows::class.java) as Shows).getShow(
                        userId, model.show!!.showId
                    )

                    // The Show row is kept and reloaded after the association is removed.
                    // createdAt and deletedAt come from the input model, not from the database.
                    if (show != null) {
                        val supported: SupportedShow = SupportedShow(show.showId)
                        supported.show = show
                        supported.createdAt = model.createdAt
                        supported.deletedAt = model.deletedAt
                        subscriber.onNext(supported)
                    }
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }


    /**
     * Remove all shows supported by a user.
     */
    fun truncate(userId: Int): Observable<out Any?> {
        // Removes only this user's association rows and leaves the Show rows in place; it emits no
        // item, only completion.
        return Observable.create { subscriber ->
            (database.getTable(ShowsSupported::class.java) as ShowsSupported).truncate(userId)
            subscriber.onComplete()
        }
    }
}
