/*
 * Shows the notifications list in Compose. onCreate calls super, then fills the injected fields,
 * then sets content. The view model comes from the default factory and is created on first access,
 * inside setContent.
 */
package com.telmezo.android.radio.notifications

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.notifications.NotificationsManager
import javax.inject.Inject

/**
 * In-app notifications list.
 */
class NotificationsActivity : BaseActivity() {
    @Inject
    lateinit var notificationsManager: NotificationsManager

    /**
     * The viewModels delegate keeps the same instance across configuration changes, so the list
     * survives a rotation.
     */
    private val viewModel: NotificationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.injector().inject(this)
        setContent { RadioTheme { NotificationsScreen(viewModel) } }
    }

    override fun _getAnalyticsScreenName(): String = "/notifications"
}
