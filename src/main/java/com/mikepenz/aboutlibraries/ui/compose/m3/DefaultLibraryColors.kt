/*
 * Holds five fixed colors, set once through the constructor, as the values its LibraryColors
 * interface exposes.
 */
package com.mikepenz.aboutlibraries.ui.compose.m3

import androidx.compose.ui.graphics.Color

private class DefaultLibraryColors constructor(
    override val backgroundColor: Color,
    override val contentColor: Color,
    override val badgeBackgroundColor: Color,
    override val badgeContentColor: Color,
    override val dialogConfirmButtonColor: Color,
) : LibraryColors
