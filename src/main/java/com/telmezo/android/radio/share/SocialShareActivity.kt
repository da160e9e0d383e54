/*
 * Shows the themed social share screen for an item passed as the serializable extra "shareItem".
 * On Android 13 and newer the item is read with the typed API. On older versions it is read with
 * the deprecated untyped call followed by a safe cast.
 */
package com.telmezo.android.radio.share

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import org.slf4j.LoggerFactory

class SocialShareActivity : BaseActivity() {

    companion object

    private val logger = LoggerFactory.getLogger(SocialShareActivity::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            RadioTheme {
                SocialShareScreen(
                    shareItem = getSocialShareData(),
                )
            }
        }
    }

    /**
    * Get the information of the item to be shared from the activity extra
    */
    private fun getSocialShareData(): SocialShareData {
        val socialShareData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("shareItem", SocialShareData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("shareItem") as? SocialShareData
        }

        // If no item was found, this logs an error, finishes the activity and returns
        // SocialShareData.empty, so the screen still receives a value while the activity closes.
        return socialShareData ?: {
            logger.error("SocialShareData is required but missing")
            
            // Finish and return fallback in case param is missing
            finish()
            SocialShareData.empty
        }()
    }
}
