/*
 * Fetches discover lists and the shows in them from the API, then passes the returned items
 * through the show and episode repositories' pager mappers. Each request uses export parameters,
 * built from enum sets, to say which related data should come embedded. Parsed responses go
 * through MAP_LIST or MAP_LIST_PAGER, which dispatch on each list's type. The mapper results are
 * discarded, so any effect must reach the items in place.
 */
package com.telmezo.data.repositories

import com.telmezo.data.api.ApiClient
import com.telmezo.data.api.ApiResponseEntityParser
import com.telmezo.data.api.ApiResponsePagerParser
import com.telmezo.data.api.ApiToken
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.parsers.DiscoverListJsonParser
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.exports.EpisodeExport
import com.telmezo.data.repositories.exports.ExportHelper
import com.telmezo.data.repositories.exports.ShowExport
import com.telmezo.data.util.ObjectUtil
import com.telmezo.data.util.StringUtil

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.EnumSet

class DiscoverRepository(
    private val apiClient: ApiClient,
    private val showRepository: ShowRepository,
    private val episodeRepository: EpisodeRepository
) {

    /**
     * Needs a token. The episode_export value joins the episode export names followed by the show
     * export names with commas, so one parameter carries both sets.
     */
    fun getSuggestedEpisodesDiscoverList(userId: Int, token: ApiToken): Observable<DiscoverList<*>> {
        val showExports =
            EnumSet.of(ShowExport.SHOW_AUTHOR, ShowExport.SHOW_SUPPORTERS_CLUB)
        val episodeExports =
            EnumSet.of(EpisodeExport.SHOW, EpisodeExport.AUTHOR, EpisodeExport.SUPPORTERS_CLUB)

        val params = mapOf(
            "user_id" to userId.toString(),
            "episode_export" to StringUtil.implode(
                ExportHelper.stringifyEpisodeExports(episodeExports) + ExportHelper.stringifyShowExports(
                    showExports
                ), ","
            )
        )

        // The entity is taken from the "list" key of the response, parsed as one DiscoverList,
        // then passed through MAP_LIST.
        return (apiClient.request(
            ApiClient.RequestBuilder()
                .get().route("suggested_episodes_discover_list")
                .urlParams(params).auth(token)
                .parser(
                    ApiResponseEntityParser(
                        DiscoverListJsonParser.PARSER,
                        "list"
                    )
                )
        ) as Observable<DiscoverList<*>>).map(
            MAP_LIST
        )
    }

    /************************  Discover lists API  */
    fun getDiscoverListShows(
        listId: String,
        country: String,
        limit: Int
    ): Observable<ApiPager<Show>> {
        // Keys and values alternate in the mapStrings arguments. Each show in the page goes
        // straight through showRepository's pager mapper.
        return apiClient.request(
            ApiClient.RequestBuilder()
                .get().route("discover_list_shows")
                .urlParams(
                    ObjectUtil.mapStrings(
                        "list_id", listId,
                        "country", country,
                        "limit", limit
                    )
                )
                .parser(ApiResponsePagerParser(ShowJsonParser.PARSER))
        ).map(showRepository.MAP_SHOW_PAGER) as Observable<ApiPager<Show>>
    }

    /**
     * No token is attached here, unlike the suggested list. USER_PLAY is added to the episode
     * exports. The show exports are sent twice: alone in show_export, and again after the episode
     * names inside episode_export.
     */
    fun getDiscoverLists(
        country: String,
        itemsLimit: Int
    ): Observable<ApiPager<DiscoverList<*>>> {
        val showExports =
            EnumSet.of(ShowExport.SHOW_AUTHOR, ShowExport.SHOW_SUPPORTERS_CLUB)
        val episodeExports =
            EnumSet.of(
                EpisodeExport.SHOW,
                EpisodeExport.AUTHOR,
                EpisodeExport.SUPPORTERS_CLUB,
                EpisodeExport.USER_PLAY
            )

        val params = mapOf(
            "items_limit" to itemsLimit.toString(),
            "country" to country,
            "show_export" to StringUtil.implode(
                ExportHelper.stringifyShowExports(showExports),
                ","
            ),
            "episode_export" to StringUtil.implode(
                ExportHelper.stringifyEpisodeExports(
                    episodeExports
                ) + ExportHelper.stringifyShowExports(
                    showExports
                ), ","
            )
        )

        // Parsed as a pager of lists, then each list is mapped by MAP_LIST_PAGER.
        return (apiClient.request(
            ApiClient.RequestBuilder()
                .get().route("discover_lists")
                .urlParams(params)
                .parser(ApiResponsePagerParser(DiscoverListJsonParser.PARSER))
        ) as Observable<ApiPager<DiscoverList<*>>>).map(
            MAP_LIST_PAGER
        )
    }

    /************************  Discover Lists MAPPING  */
    val MAP_LIST_PAGER: Function<ApiPager<DiscoverList<*>>, ApiPager<DiscoverList<*>>> =
        object : Function<ApiPager<DiscoverList<*>>, ApiPager<DiscoverList<*>>> {
            @Throws(Exception::class)
            override fun apply(pager: ApiPager<DiscoverList<*>>): ApiPager<DiscoverList<*>> {
                // Walks every list on the page. Because the when has no else branch, any type
                // other than SHOWS or EPISODES is left unmapped.
                for (list in pager.items) {
                    when (list.type) {
                        DiscoverList.DiscoverListType.SHOWS -> mapShows(list)
                        DiscoverList.DiscoverListType.EPISODES -> mapEpisodes(list)
                    }
                }
                return pager
            }

            private fun mapShows(list: DiscoverList<*>) {
                // Wraps the list's items in a fresh pager so the show pager mapper can run over
                // them. The returned pager is dropped, so the list keeps its own item objects and
                // only in-place changes carry over.
                showRepository.MAP_SHOW_PAGER.apply(
                    ApiPager<Show>().setItems(list.items as List<Show>)
                )
            }

            // Same wrapping for episodes. The cast is unchecked and assumes an EPISODES list holds
            // Episode items.
            private fun mapEpisodes(list: DiscoverList<*>) {
                episodeRepository.MAP_EPISODE_PAGER.apply(
                    ApiPager<Episode>().setItems(list.items as List<Episode>)
                )
            }
        }
    /**
     * Same dispatch as MAP_LIST_PAGER for a single list. It is private and used only by
     * getSuggestedEpisodesDiscoverList.
     */
    private val MAP_LIST: Function<DiscoverList<*>, DiscoverList<*>> =
        object : Function<DiscoverList<*>, DiscoverList<*>> {
            @Throws(Exception::class)
            override fun apply(list: DiscoverList<*>): DiscoverList<*> {
                when (list.type) {
                    DiscoverList.DiscoverListType.SHOWS -> mapShows(
                        list
                    )

                    DiscoverList.DiscoverListType.EPISODES -> mapEpisodes(
                        list
                    )
                }
                // Returns the very list instance it received.
                return list
            }

            private fun mapShows(list: DiscoverList<*>) {
                showRepository.MAP_SHOW_PAGER.apply(
                    ApiPager<Show>().setItems(list.items as List<Show>)
                )
            }

            private fun mapEpisodes(list: DiscoverList<*>) {
                episodeRepository.MAP_EPISODE_PAGER.apply(
                    ApiPager<Episode>().setItems(list.items as List<Episode>)
                )
            }
        }
}
