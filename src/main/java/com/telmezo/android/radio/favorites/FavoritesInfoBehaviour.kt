/*
 * Header banner that invites users who are not logged in to sign in from the favorites screen. It
 * shows while the stored preference allows it and no user is logged in. Closing it clears the
 * preference for good. The button only opens the login screen, so after a login the isUserLogged
 * check hides the banner on the next refresh.
 */
package com.telmezo.android.radio.favorites

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager

import javax.inject.Inject

class FavoritesInfoBehaviour : IHeaderViewBehaviour {
    init {
        Application.injector().inject(this)
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager
    @Inject
    lateinit var userManager: UserManager

    override fun canDisplayHeader(activity: BaseActivity?): Boolean {
        return preferencesManager.shouldDisplayFavoritesInfo() && !userManager.isUserLogged
    }

    override fun onCloseClick() {
        preferencesManager.setShouldDisplayFavoritesInfo(false)
    }

    override fun onEnableClick(activity: BaseActivity?) {
        // A null activity makes the click do nothing.
        activity?.let {
            NavigationHelper.openLoginActivity(it)
        }
    }

    override fun getButtonText(): Int {
        return R.string.favorites_info_button
    }

    override fun getMessageText(): Int {
        return R.string.favorites_info_text
    }
}
