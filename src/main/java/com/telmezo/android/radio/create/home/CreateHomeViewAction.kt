/*
 * Lists the actions the create home screen can send: showing or dismissing all templates, creating
 * from a template or a draft file, opening the current episode, and confirming or cancelling an
 * overwrite from a template.
 */
package com.telmezo.android.radio.create.home

import android.content.Context

import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate

import java.io.File

sealed class CreateHomeViewAction {
    data object ShowAllTemplates: CreateHomeViewAction()
    data object DismissAllTemplates: CreateHomeViewAction()
    data class CreateFromTemplate(
        val context: Context,
        val template: ComposableEpisodeTemplate
    ): CreateHomeViewAction()
    data class OpenCurrentEpisode(val context: Context): CreateHomeViewAction()
    data object CancelOverwriteFromTemplate: CreateHomeViewAction()
    data class OverwriteFromTemplate(val context: Context): CreateHomeViewAction()
    data class CreateFromDraftFile(val context: Context, val file: File): CreateHomeViewAction()
}
