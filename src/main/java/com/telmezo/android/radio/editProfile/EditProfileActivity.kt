/*
 * Hosts the profile editing screen. On creation it injects its dependencies and hands itself and
 * the gallery picker to the view model. It then sets the Compose content inside the app theme.
 */
package com.telmezo.android.radio.editProfile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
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

    private val model: EditProfileViewModel by viewModels()

    // The gallery picker the view model launches for a new picture.
    private val pickMedia = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { model.updateSelectedProfilePictureUri(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection and view model setup come before setContent, so the view model holds the
        // activity and the picker before the screen is first composed.
        Application.injector().inject(this)
        model.setActivityRef(this)
        model.setPickMediaLauncher(pickMedia)
        setContent { RadioTheme { EditProfileScreen() } }
    }

    override fun _getAnalyticsScreenName(): String = "/profile/edit"
}
