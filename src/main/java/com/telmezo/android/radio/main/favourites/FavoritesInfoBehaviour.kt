/*
 * Supplies the favorites header banner that invites a signed-out user to log in. It shows only
 * while the preference flag is set and no user is logged in. The close button clears the flag for
 * good, while the enable button opens the login screen without touching the flag. After a
 * successful login the banner hides through the login check alone.
 */
package com.telmezo.android.radio.main.favourites

import android.content.Context
import android.view.View
import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager

class FavoritesInfoBehaviour(private val _context: Context,
                             private val _preferencesManager: PreferencesManager,
                             private val _userManager: UserManager) : IFavoritesHeaderViewBehaviour {

    override fun getMessageText(): String {
        return _context.getResources().getString(R.string.favorites_info_text)
    }

    override fun getButtonText(): String {
        return _context.getResources().getString(R.string.favorites_info_button)
    }

    override fun canDisplayHeader(): Boolean {
        // Display info only when the display of this info is enabled in preferences and the user
        // is not logged in
        return _preferencesManager.shouldDisplayFavoritesInfo() && !_userManager.isUserLogged()
    }

    override fun onCloseClick(v: View?) {
        // Nothing in this class sets the flag back to true, so a dismissal lasts even after
        // logging out.
        _preferencesManager.setShouldDisplayFavoritesInfo(false)
    }

    override fun onEnableClick(v: View?) {
        NavigationHelper.openLoginActivity(_context)
    }
}
