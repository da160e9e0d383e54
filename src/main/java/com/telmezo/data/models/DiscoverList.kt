/*
 * Represents a titled discover list of shows or episodes identified by a list id, with well-known
 * ids and shared empty lists.
 */
package com.telmezo.data.models

data class DiscoverList<T> @JvmOverloads constructor(
    val listId: String,
    var type: DiscoverListType,
    var title: String? = null,
    var items: List<T> = listOf()
) : com.telmezo.data.models.Model<com.telmezo.data.models.DiscoverList<T>>(listId) {
    enum class DiscoverListType {
        SHOWS,
        EPISODES,
    }

    /**
     * Only the prime and supporters club lists report further items; every other id, including
     * "empty", gives false.
     */
    val hasMore: Boolean get() {
        return when(this.listId) {
            LIST_ID_PRIME_SHOWS -> true
            LIST_ID_SUPPORTERS_CLUB_SHOWS -> true
            else -> false
        }
    }

    companion object {
        const val LIST_ID_TOP_EPISODES = "top_episodes"
        const val LIST_ID_SUGGESTED_EPISODES = "suggested_episodes"
        const val LIST_ID_SUPPORTERS_CLUB_SHOWS = "supporters_club_shows"
        const val LIST_ID_PRIME_SHOWS = "prime"

        /**
         * Both empty lists share the id "empty", so they are told apart only by type.
         */
        val emptyShowList: DiscoverList<Show> =
            DiscoverList("empty", DiscoverListType.SHOWS)

        val emptyEpisodeList: DiscoverList<Episode> =
            DiscoverList("empty", DiscoverListType.EPISODES)
    }
}
