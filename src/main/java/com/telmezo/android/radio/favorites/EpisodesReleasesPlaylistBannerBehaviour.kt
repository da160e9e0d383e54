/*
 * Header banner that advertises the released-episodes collection. It appears only while that
 * collection is available and no close time has been stored. Closing it stores the current time,
 * which hides it from then on. Its button opens the collection screen when an activity is given.
 */
package com.telmezo.android.radio.favorites

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour
import com.telmezo.collections.releases.ReleasedEpisodesManager
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.UserCollection

import java.util.Date

import javax.inject.Inject

class EpisodesReleasesPlaylistBannerBehaviour : IHeaderViewBehaviour {
    init {
        // Runs before any method is called, so the lateinit managers are set by the time
        // canDisplayHeader reads them.
        Application.injector().inject(this)
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var releasedEpisodesManager: ReleasedEpisodesManager

    /**
     * A stored value of 0L means the banner was never closed; any other timestamp keeps it hidden.
     */
    override fun canDisplayHeader(activity: BaseActivity?): Boolean {
        return releasedEpisodesManager.isCollectionAvailable &&
                preferencesManager.lastReleasesPlaylistOpening == 0L
    }

    override fun onCloseClick() {
        preferencesManager.lastReleasesPlaylistOpening = Date().getTime()
    }

    override fun onEnableClick(activity: BaseActivity?) {
        activity?.let {
            NavigationHelper.openUserCollection(
                it,
                UserCollection(UserCollection.Type.RELEASED_EPISODES)
            )
        }
    }

    override fun getButtonText(): Int {
        return R.string.favorites_banner_releases_button
    }

    override fun getMessageText(): Int {
        return R.string.favorites_banner_releases_message
    }
}
