/*
 * Supplies the favorites header banner that advertises the released-episodes playlist, with its
 * message and button labels read from string resources. The time the playlist was last opened,
 * stored by PreferencesManager, also serves as the banner's dismissed flag, where zero means it
 * was never opened. Closing the banner writes the current time, so canDisplayHeader returns false
 * afterwards.
 */
package com.telmezo.android.radio.main.favourites

import android.content.Context
import android.view.View
import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.collections.releases.ReleasedEpisodesManager
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.UserCollection
import java.util.Date

class EpisodesReleasesPlaylistBannerBehaviour(private val _context: Context,
                                              private val _preferencesManager: PreferencesManager,
                                              private val _releasedEpisodesManager: ReleasedEpisodesManager) : IFavoritesHeaderViewBehaviour {

    override fun getMessageText(): String {
        return _context.getResources().getString(R.string.favorites_banner_releases_message)
    }

    override fun getButtonText(): String {
        return _context.getResources().getString(R.string.favorites_banner_releases_button)
    }

    override fun canDisplayHeader(): Boolean {
        // Start displaying this banner only when the Releases playlist is available and it
        // has never been opened before
        return _releasedEpisodesManager.isCollectionAvailable() &&
                _preferencesManager.getLastReleasesPlaylistOpening() == 0L
    }

    override fun onCloseClick(v: View?) {
        // Any nonzero epoch-millisecond value hides the banner, because canDisplayHeader only
        // compares the stored value against zero and ignores the time itself.
        _preferencesManager.setLastReleasesPlaylistOpening(Date().time)
    }

    /**
     * This writes no preference, so opening the playlist from the banner does not by itself clear
     * the banner's zero check.
     */
    override fun onEnableClick(v: View?) {
        NavigationHelper.openUserCollection(_context, UserCollection(UserCollection.Type.RELEASED_EPISODES))
    }
}
