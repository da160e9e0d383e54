/*
 * Contract a header banner relies on: a display check and a button handler that take a possibly
 * null activity, a close handler, and string resource ids for its two texts.
 */
package com.telmezo.android.radio.common.banner

import androidx.annotation.StringRes
import com.telmezo.android.radio.common.BaseActivity

/**
 * A dismissable header banner of a list screen: whether it shows, its texts and what its button and
 * close icon do.
 */
interface IHeaderViewBehaviour {
    fun canDisplayHeader(activity: BaseActivity?): Boolean

    fun onCloseClick()

    fun onEnableClick(activity: BaseActivity?)

    @StringRes
    fun getButtonText(): Int

    @StringRes
    fun getMessageText(): Int
}
