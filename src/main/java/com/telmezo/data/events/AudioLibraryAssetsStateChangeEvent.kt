/*
 * Event telling listeners that audio library assets were added, updated or deleted, together with
 * the affected assets. Each companion factory fixes the State, and @JvmStatic exposes the
 * factories to Java as static methods.
 */
package com.telmezo.data.events

import com.telmezo.data.models.AudioLibraryAsset

class AudioLibraryAssetsStateChangeEvent(val state: State, val audioAssets: List<AudioLibraryAsset>) {
    enum class State {
        ADDED, UPDATED, DELETED
    }

    companion object {
        @JvmStatic
        fun added(assets: List<AudioLibraryAsset>) = AudioLibraryAssetsStateChangeEvent(State.ADDED, assets)

        @JvmStatic
        fun updated(assets: List<AudioLibraryAsset>) = AudioLibraryAssetsStateChangeEvent(State.UPDATED, assets)

        @JvmStatic
        fun deleted(assets: List<AudioLibraryAsset>) = AudioLibraryAssetsStateChangeEvent(State.DELETED, assets)
    }
}
