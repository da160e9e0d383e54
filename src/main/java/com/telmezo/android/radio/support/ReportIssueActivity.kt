/*
 * Hosts the issue-report form as a Compose activity. show opens it from any activity with an
 * explicit intent and no extras, so the screen needs no input data.
 */
package com.telmezo.android.radio.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity

/**
 * Activity that's used to report an issue by creating a support discussion.
 */
class ReportIssueActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ReportIssueScreen()
        }
    }

    companion object {
        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, ReportIssueActivity::class.java))
        }
    }
}
