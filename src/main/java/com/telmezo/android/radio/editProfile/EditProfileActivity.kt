package com.telmezo.android.radio.editProfile

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.bus.EventBus
import javax.inject.Inject

/**
 * Edit the logged user's profile.
 */
class EditProfileActivity : BaseActivity() {
    @Inject
    lateinit var bus: EventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.injector().inject(this)
        setContent { RadioTheme { EditProfileScreen() } }
    }

    override fun _getAnalyticsScreenName(): String = "/profile/edit"
}
