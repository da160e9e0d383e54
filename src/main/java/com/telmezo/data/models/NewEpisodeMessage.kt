/*
 * Carries one episode message with its episode and show details, passes episodeId to Model, and
 * rebuilds a partial Episode from those fields.
 */
package com.telmezo.data.models

data class NewEpisodeMessage(
    var episodeId: Int,
    var episodeAuthorId: Int,
    var episodeTitle: String,
    var episodeImageUrl: String,
    var showTitle: String,
    var messageAuthorId: Int,
    var messageAuthorFullName: String?,
    var messageText: String?
) : Model<NewEpisodeMessage>(episodeId) {

    var isGroupedMessageText: Boolean = false

    /**
     * Example: episode author 7 and message author 7 gives true.
     */
    val isFromHost: Boolean
        get() = this.episodeAuthorId == this.messageAuthorId

    val episodeInformation: Episode
        get() {
            // A new Episode is built on every read.
            val episode = Episode(this.episodeId)
            episode.authorId = this.episodeAuthorId
            episode.title = this.episodeTitle
            episode.imageOriginalUrl = this.episodeImageUrl

            return episode
        }
}
