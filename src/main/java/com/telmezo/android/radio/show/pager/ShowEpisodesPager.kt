/*
 * Fetches a show's episodes in pages. The first page comes from EpisodeRepository.getShowEpisodes
 * after the show has been refreshed through ShowRepository, and a network error makes it fall back
 * to offline episodes. The parent UrlPager receives EpisodeJsonParser and EpisodeMapper, which
 * sets the show on each episode and runs the repository mappers on a page.
 */
package com.telmezo.android.radio.show.pager

import com.telmezo.data.api.ApiClient
import com.telmezo.data.http.HttpUtil
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.repositories.exports.EpisodeExport

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.EnumSet

/**
 * Episodes pager for requests in api
 *
 */
class ShowEpisodesPager(
	apiClient: ApiClient,
	private val show: Show,
	private val episodeRepository: EpisodeRepository,
	private val showRepository: ShowRepository?,
	private val supportersClubOnly: Boolean = false,
	private val episodeTypes: List<Episode.Type> = listOf(Episode.Type.RECORDED, Episode.Type.POST)
) : UrlPager(apiClient, EpisodeJsonParser.PARSER, EpisodeMapper(episodeRepository, show)) {
	companion object {
		/**
		 * Number of episodes requested for the first page.
		 */
		private const val EPISODES_BATCH_SIZE = 25
	}

	/**
	 * Sets the show on each episode before the repository mappers run, so they see it. The pager
	 * is changed in place and the same instance is returned.
	 */
	private class EpisodeMapper(
		private val episodeRepository: EpisodeRepository,
		private val show: Show
	) : Function<ApiPager<Episode>, ApiPager<Episode>> {
		override fun apply(pager: ApiPager<Episode>): ApiPager<Episode> {
			for (episode in pager.items) {
				// Set show fallback
				episode.showId = show.showId
				// Replaces any show id or show the parser set with this pager's show.
				episode.show = show
			}

			// Map episode pager
			episodeRepository.MAP_EPISODE_PAGER.apply(pager)

			// Mark new episodes
			episodeRepository.MAP_UNSEEN_EPISODES.apply(show, pager)
			return pager
		}
	}

	/**
	 * Get first page observable, overriding the parent class implementation.
	 */
	public override fun _getFirstPageObservable(): Observable<ApiPager<Episode>> {
		// The show is refreshed first, so the episode request uses the refreshed show's
		// userEpisodesSorting.
		return Observable
			// Start the observable with the show
			.just<Show>(show)

			// Update show with fresh and updated values
			.map { input ->
				if (showRepository == null) {
					// A null repository, or a null MAP_SHOW, leaves the input show unchanged.
					return@map input
				}

				return@map showRepository.MAP_SHOW?.apply(input) ?: input
			}

			.flatMap { show ->
				episodeRepository.getShowEpisodes(
					show, episodeTypes, supportersClubOnly,
					EnumSet.of<EpisodeExport>(
						EpisodeExport.PROFILE,
						EpisodeExport.SUPPORTERS_CLUB,
						EpisodeExport.USER_PLAY,
						EpisodeExport.STATS
					),
					show.userEpisodesSorting,
					EPISODES_BATCH_SIZE
				) as Observable<ApiPager<Episode>>
			}
			.onErrorResumeNext(Function<Throwable, Observable<ApiPager<Episode>>> { exception ->
				if (!HttpUtil.isNetworkError(exception)) {
					// Errors other than network errors are wrapped and reach the subscriber.
					// Network errors switch to offline episodes for the constructor's show id,
					// returned as one ApiPager that has only its items set.
					throw Exception(exception)
				}

				// It's a network error, get the offline data instead...
				episodeRepository
					.getOfflineEpisodesByShow(show.showId)
					.map { episodes -> ApiPager<Episode>().setItems(episodes as List<Episode>) } as Observable<ApiPager<Episode>>
			})
	}
}
