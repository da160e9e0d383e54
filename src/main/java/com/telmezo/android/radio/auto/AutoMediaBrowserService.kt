/*
 * Serves a browsable media tree and playback requests to media browser clients. onCreate injects
 * dependencies, then builds the package validator, the media session and a handler registered with
 * the session manager; onDestroy undoes this in reverse order. onGetRoot grants the "Root" node
 * only to validated callers. onLoadChildren answers the root node at once with three fixed items
 * and fetches every other node asynchronously from the repository. Child ids such as "show-42" or
 * "playlist-<type>" are parsed back by getPlayableEntity, both when browsing and when the inner
 * session callback turns a media id or a search into load then play calls on the playback manager.
 */
package com.telmezo.android.radio.auto

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.media.MediaBrowserServiceCompat
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.data.UserCollectionResources
import com.telmezo.android.radio.playback.PlaybackMediaSessionHandler
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.util.JsonUtil
import com.telmezo.playback.PlaybackManager
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AutoMediaBrowserService : MediaBrowserServiceCompat() {
    private val LOGGER: Logger = LoggerFactory.getLogger(AutoMediaBrowserService::class.java)

    // Dependencies
    @Inject lateinit var playbackManager: PlaybackManager
    /**
     * Every content lookup goes through this repository with a callback receiving a result or null
     * plus an error.
     */
    @Inject lateinit var repository: AutoContentRepository
    @Inject lateinit var mediaSessionManager: PlaybackMediaSessionManager
    @Inject lateinit var bus: EventBus
    /**
     * Both session fields are assigned only in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionHandler: PlaybackMediaSessionHandler

    // Media browsing
    private lateinit var packageValidator: PackageValidator

    /**
     * Injection must run first, because the handler built below reads bus and playbackManager,
     * which are lateinit until injected.
     */
    override fun onCreate() {
        super.onCreate()

        // Inject dependencies
        Application.injector().inject(this)

        // Initialize package validator to filter clients connecting to this service
        packageValidator = PackageValidator(this, R.xml.allowed_auto_media_browser_callers)

        // Initialize the media session
        mediaSession = MediaSessionCompat(this, "TelmezoPlaybackAuto")
        // Publishing the token lets connected browser clients reach this session, so it is set
        // here before any client can connect.
        sessionToken = mediaSession.sessionToken

        // Initialize the media session handler
        mediaSessionHandler = PlaybackMediaSessionHandler(
            this,
            mediaSession,
            bus,
            playbackManager,
            MediaSessionCallback()
        )

        // Register the handler
        mediaSessionManager.register(mediaSessionHandler)
    }

    /**
     * The handler is unregistered before being destroyed so the manager never keeps a destroyed
     * handler, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        // Unregister the handler
        mediaSessionManager.unregister(mediaSessionHandler)

        // Destroy the handler
        mediaSessionHandler.destroy()

        // Destroy the parent service
        super.onDestroy()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Only callers accepted by the allowed_auto_media_browser_callers list get a root; any
        // other caller gets null.
        val isKnownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)

        // Content style hints for browsable and playable items
        val extras = Bundle()

        // These root extras set the default layout: browsable nodes as a grid, playable items as a
        // list; individual items can override it, as Playlists does.
        extras.putBoolean(ContentStyleExtra.Supported.value, true)
        extras.putInt(ContentStyleExtra.BrowsableHint.value, MediaItemContentStyle.Grid.value)
        extras.putInt(ContentStyleExtra.PlayableHint.value, MediaItemContentStyle.List.value)

        // Check if the client is authorized
        return if (isKnownCaller) {
            // The id "Root" must match the first branch of onLoadChildren, or the client receives
            // no top-level items.
            BrowserRoot("Root", extras)
        } else {
            // Return null to signal the client that we didn't allow its connection
            return null
        }
    }

    /**
     * Dispatches on parentId; any id matching no branch never sends a result.
     */
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The three root nodes need no repository call, so they are returned synchronously.
        if (parentId.equals("Root")) {
            val items: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()

            // Favorites
            val favoritesTitle = getString(R.string.main_tab_favorites)
            val favoritesIcon =
                AppCompatResources.getDrawable(this, R.drawable.ic_star_outline_white)

            // A null style leaves Favorites on the grid default from onGetRoot, whereas Playlists
            // below passes List explicitly.
            items.add(
                MediaItemFactory.buildRootItem(
                    "Favorites",
                    favoritesTitle,
                    favoritesIcon?.toBitmap(),
                    null
                )
            )

            // Playlists
            val playlistsTitle = getString(R.string.main_tab_playlists)
            val playlistsIcon = AppCompatResources.getDrawable(
                this,
                R.drawable.ic_baseline_playlist_play_24
            )

            items.add(
                MediaItemFactory.buildRootItem(
                    "Playlists",
                    playlistsTitle,
                    playlistsIcon?.toBitmap(),
                    MediaItemContentStyle.List
                )
            )

            // Supporter Club
            val supportersTitle = getString(R.string.user_library_supported_podcasts)
            val supportersIcon = AppCompatResources.getDrawable(
                this,
                R.drawable.ic_star_white
            )

            items.add(
                MediaItemFactory.buildRootItem(
                    "SupportersClub",
                    supportersTitle,
                    supportersIcon?.toBitmap(),
                    null
                )
            )

            // Return immediately
            result.sendResult(items)
        } else if (parentId.equals("Favorites")) {
            // detach lets sendResult be called later from the repository callback; without it the
            // framework expects a result before this method returns.
            result.detach()

            // The error argument is ignored; a null list is sent as an empty list so the client
            // still gets an answer.
            repository.getFavoriteShows { shows, error ->
                if (shows != null) {
                    result.sendResult(shows.map { MediaItemFactory.buildShow(it) }.toMutableList())
                } else {
                    result.sendResult(emptyResult())
                }
            }
        } else if (parentId.equals("Playlists")) {
            result.detach()

            repository.getUserCollections { collections, error ->
                if (collections != null) {
                    // Each collection's id is "playlist-" plus its type name, which
                    // getPlayableEntity later splits on "-" and feeds to valueOf, so a type name
                    // containing "-" would not round-trip.
                    result.sendResult(collections.map { collection ->
                        val id = "playlist-" + collection.type.name
                        val title = UserCollectionResources.getTitle(this, collection.type)
                        val icon = AppCompatResources.getDrawable(
                            this, UserCollectionResources.getIcon(
                                collection.type
                            )
                        )

                        MediaItemFactory.buildUserCollection(id, title, icon?.toBitmap())
                    }.toMutableList())
                } else {
                    result.sendResult(emptyResult())
                }
            }
        } else if (parentId.equals("SupportersClub")) {
            result.detach()

            repository.getSupportedShows { shows, error ->
                if (shows != null) {
                    result.sendResult(shows.map { MediaItemFactory.buildShow(it) }.toMutableList())
                } else {
                    result.sendResult(emptyResult())
                }
            }
        }
        /**
         * Shows
         */
        else if (parentId.startsWith("show")) {
            // Ids such as "show-42" arrive here; the order of checks matters because this prefix
            // test would also match any longer id starting with "show".
            result.detach()

            // A malformed id throws from getPlayableEntity (NumberFormatException, index or
            // IllegalArgumentException) after detach, and nothing here catches it.
            val show = getPlayableEntity(parentId) as Show
            repository.getShowRecentEpisodes(show) { episodes, error ->
                if (episodes != null) {
                    result.sendResult(episodes.map {
                        MediaItemFactory.buildEpisode(this, it, show)
                    }.toMutableList())
                } else {
                    result.sendResult(emptyResult())
                }
            }
        } else if (parentId.startsWith("playlist")) {
            result.detach()

            // UserCollection.Type.valueOf throws IllegalArgumentException when the name after
            // "playlist-" is not a known type.
            val collection = getPlayableEntity(parentId) as UserCollection
            repository.getUserCollectionRecentEpisodes(collection) { episodes, error ->
                if (episodes != null) {
                    result.sendResult(episodes.map {
                        MediaItemFactory.buildEpisode(this, it, collection)
                    }.toMutableList())
                } else {
                    result.sendResult(emptyResult())
                }
            }
        }
    }

    /**
     * A new mutable list is built on each call, since sendResult takes a MutableList.
     */
    private fun emptyResult(): MutableList<MediaBrowserCompat.MediaItem> {
        return ArrayList()
    }

    /**
     * MediaSession callbacks
     */
    inner class MediaSessionCallback : PlaybackMediaSessionHandler.Callbacks {
        /**
         * The media id only decides which branch runs; the Show or Episode actually used comes
         * from the JSON in the "SHOW" or "EPISODE" extras, and any exception thrown synchronously
         * here is logged instead of propagated.
         */
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            // Try to parse provided data
            try {
                val playableEntity = getPlayableEntity(mediaId)
                val episode = JsonUtil.safeJsonDecode(
                    extras.getString("EPISODE"), EpisodeJsonParser.DECODER
                ) as Episode?
                val show = JsonUtil.safeJsonDecode(
                    extras.getString("SHOW"), ShowJsonParser.DECODER
                ) as Show?

                // Check what we have to play
                if (playableEntity is Show) {
                    // A null decoded show throws at show!!, which the catch below logs; otherwise
                    // the first recent episode plays, and an empty list plays nothing.
                    repository.getShowRecentEpisodes(show!!) { episodes, error ->
                        if (episodes != null) {
                            val topEpisode = episodes.firstOrNull()
                            if (topEpisode != null) {
                                playbackManager.load(topEpisode)
                                playbackManager.play()
                            }
                        }
                    }
                } else if (playableEntity is Episode) {
                    // Unlike the show branch, the decoded episode is loaded directly with no
                    // repository lookup.
                    playbackManager.load(episode)
                    playbackManager.play()
                }
            } catch (ex: Exception) {
                LOGGER.error("Unable to play from mediaId '" + mediaId + "'", ex)
            }
        }

        override fun onPlayFromSearch(query: String, extras: Bundle?) {
            // An empty query is rejected before any repository search is started.
            if (query.isEmpty()) {
                LOGGER.warn("Empty query passed to onPlayFromSearch")
                return
            }

            // Search shows by title and play the latest episode of the first match
            try {
                // Only the first matching show is used, and its first recent episode is played;
                // for example, three matches play the newest episode of the first.
                repository.getShowsByTitle(query) { shows, error ->
                    if (shows != null && !shows.isEmpty()) {
                        repository.getShowRecentEpisodes(shows.first()) { episodes, error ->
                            if (episodes != null) {
                                val topEpisode = episodes.firstOrNull()
                                if (topEpisode != null) {
                                    playbackManager.load(topEpisode)
                                    playbackManager.play()
                                }
                            }
                        }
                    } else {
                        // Both a null result and an empty list end here; the error value is not
                        // logged.
                        LOGGER.error("No shows found using the query '" + query + "'")
                    }
                }
            } catch (ex: Exception) {
                LOGGER.error("Unable to play from search '" + query + "'", ex)
            }
        }
    }

    /**
     * Splits the id on "-", takes the type from part 0 and the key from part 1, and ignores any
     * further parts; e.g. "episode-17" gives Episode(17) and "playlist-X" gives
     * UserCollection(Type.X).
     */
    fun getPlayableEntity(mediaId: String): Any {
        val mediaIdParts = mediaId.split("-").toTypedArray()
        val entityType = mediaIdParts[0]

        // Parse the plain entity data from the media id
        if (entityType == "show") {
            // A missing part 1 throws ArrayIndexOutOfBoundsException, and a non-numeric one throws
            // NumberFormatException.
            return Show(mediaIdParts[1].toInt())
        } else if (entityType == "episode") {
            return Episode(mediaIdParts[1].toInt())
        } else if (entityType == "playlist") {
            return UserCollection(UserCollection.Type.valueOf(mediaIdParts[1]))
        }

        // Any other prefix, including an empty id, ends here.
        throw IllegalArgumentException("Unsupported entityType '$entityType'")
    }
}
