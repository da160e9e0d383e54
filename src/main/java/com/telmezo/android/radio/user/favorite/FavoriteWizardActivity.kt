/*
 * Shows the favorite-shows wizard for the user that is JSON-encoded in the launching intent. That
 * user is decoded and handed to a FavoriteWizardPresenter, and the toolbar is set up with no up
 * button.
 */
package com.telmezo.android.radio.user.favorite

import android.os.Bundle
import android.view.Menu

import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.Presenter
import com.telmezo.android.radio.databinding.FavoriteWizardActivityBinding
import com.telmezo.data.models.User
import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.util.JsonUtil

class FavoriteWizardActivity: BaseActivity() {

    override fun onCreatePresenter(): Presenter {
        return FavoriteWizardPresenter(getIntentUser())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FavoriteWizardActivityBinding.inflate(layoutInflater)
        setContentView(binding.root);

        setSupportActionBar(binding.userfavoritesToolbar)
        supportActionBar?.setTitle(R.string.userfavorites_wizard_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false tells Android not to show an options menu for this screen.
        return false
    }

    private fun getIntentUser(): User {
        // The `!!` throws if the intent has no extras. The cast throws if the decoded value is not
        // a User.
        return JsonUtil.safeJsonDecode(intent.extras!!.getString(EXTRA_USER), UserJsonParser.DECODER) as User;
    }

    companion object {
        @JvmField var EXTRA_USER = "user"
    }
}
