/*
 * Stateless function that puts "#" before a tag, so "news" becomes "#news".
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.Lambda

private object SearchEpisodeItemViewHashtag : Lambda<CharSequence>(1), (String) -> CharSequence {
    override fun invoke(tag: String): CharSequence = "#$tag"
}
