/*
 * Lists every user intent the podcast publishing screen can send. Because the class is sealed, a
 * when over it can cover every case without an else branch.
 */
package com.telmezo.android.radio.create.publish.podcast

import android.content.Context
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.data.models.ShowCategory
import java.io.File
import java.util.Locale

sealed class CreatePodcastPublishViewAction {
    /**
     * It carries no data, so one shared instance stands for every publish request.
     */
    data object PublishPodcast : CreatePodcastPublishViewAction()
    data class SelectCategory(val category: ShowCategory) : CreatePodcastPublishViewAction()
    data class SelectLanguage(val language: Locale) : CreatePodcastPublishViewAction()
    data class SetTitle(val title: String) : CreatePodcastPublishViewAction()
    data class SetDescription(val description: String) : CreatePodcastPublishViewAction()
    /**
     * The Context is a constructor property of a data class, so it takes part in equals, hashCode
     * and toString along with the file.
     */
    data class SetPodcastCover(val context: Context, val file: File) : CreatePodcastPublishViewAction()
    data class SetPodcastCoverFromUnsplash(val context: Context, val photo: UnsplashPhoto) : CreatePodcastPublishViewAction()
}
