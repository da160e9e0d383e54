/*
 * Reads audio library assets from a remote manifest through the API client and from a local
 * database table. Each database operation is a cold Observable that calls the table only when
 * subscribed. It emits the asset only when the table call reports success, then completes, and an
 * exception becomes onError. Insert then re-reads the stored row by id.
 */
package com.telmezo.data.repositories

import com.telmezo.data.api.ApiClient
import com.telmezo.data.database.DatabaseManager
import com.telmezo.data.database.tables.AudioLibraryAssets
import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.parsers.AudioLibraryAssetJsonParser

import io.reactivex.Observable

class AudioLibraryAssetsRepository(
    private val api: ApiClient,
    private val database: DatabaseManager
) {
    /**
     * The unchecked cast relies on the manifest parser producing a list of assets.
     */
    fun getRemoteList(): Observable<List<AudioLibraryAsset>> {
        return api.request(
            ApiClient.RequestBuilder()
                .get().route("audio_library_asset_manifest")
                .parser(AudioLibraryAssetJsonParser.PARSER)
        ) as Observable<List<AudioLibraryAsset>>
    }

    fun getLocalList(): Observable<List<AudioLibraryAsset>> {
        // Emits the whole table as one list, then completes.
        return Observable.create { subscriber ->
            try {
                subscriber.onNext(
                    database.getTable(AudioLibraryAssets::class.java)
                        .getAudioLibraryAssets()
                )
                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun hasStructuralChanges(): Boolean {
        // Whether the audio_library_assets table counts as changed is decided by the database
        // manager.
        return database.hasChanged("audio_library_assets")
    }

    // Database
    fun getFromDatabase(assetId: String): Observable<AudioLibraryAsset> {
        return Observable.create { subscriber ->
            try {
                val audioLibraryAsset =
                    database.getTable(AudioLibraryAssets::class.java).getAudioLibraryAsset(assetId)

                // A missing row is not an error; the stream just completes with no item.
                if (audioLibraryAsset != null) {
                    subscriber.onNext(audioLibraryAsset)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun insertIntoDatabase(audioLibraryAsset: AudioLibraryAsset): Observable<AudioLibraryAsset> {
        return Observable.create<AudioLibraryAsset> { subscriber ->
            try {
                // If insert returns false nothing is emitted, so the flatMap below never runs the
                // re-read.
                if (database.getTable(AudioLibraryAssets::class.java)
                        .insert(audioLibraryAsset)
                ) {
                    subscriber.onNext(audioLibraryAsset)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }.flatMap {
            // Re-reads by id so the emitted asset is the stored copy, not the argument.
            getFromDatabase(it.id)
        }
    }

    fun deleteFromDatabase(audioLibraryAsset: AudioLibraryAsset): Observable<AudioLibraryAsset> {
        return Observable.create { subscriber ->
            try {
                // Emits the argument itself, since the row cannot be read back after a successful
                // delete.
                if (database.getTable(AudioLibraryAssets::class.java).delete(audioLibraryAsset.id)) {
                    subscriber.onNext(audioLibraryAsset)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun updateIntoDatabase(audioLibraryAsset: AudioLibraryAsset): Observable<AudioLibraryAsset> {
        return Observable.create { subscriber ->
            try {
                if (database.getTable(AudioLibraryAssets::class.java).update(audioLibraryAsset)) {
                    subscriber.onNext(audioLibraryAsset)
                }

                subscriber.onComplete()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    /**
     * Emits no item; completion alone signals that the table was truncated.
     */
    fun truncate(): Observable<Any> {
        return Observable.create { subscriber ->
            database.getTable(AudioLibraryAssets::class.java).truncate()
            subscriber.onComplete()
        }
    }
}
