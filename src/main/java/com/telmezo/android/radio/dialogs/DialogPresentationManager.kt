/*
 * Shows the What's New dialog only when WhatsNewDialogTrigger approves. It builds a
 * SimpleDialogFragment from the trigger's layout model, then stores 1323 in preferences so the
 * trigger's less-than check becomes false and later calls show nothing.
 */
package com.telmezo.android.radio.dialogs

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.telmezo.android.radio.dialogs.whatsnew.WhatsNewDialogTrigger
import com.telmezo.data.managers.PreferencesManager

object DialogPresentationManager {

    @JvmStatic
    fun displayWhatsNewDialog(context: Context, preferencesManager: PreferencesManager, fragmentManager: FragmentManager) {
        val whatsNewDialogTrigger = WhatsNewDialogTrigger(context, preferencesManager)
        if (whatsNewDialogTrigger.shouldBeDisplayed()) {
            val dialogLayoutModel = whatsNewDialogTrigger.layoutModel
            val dialogFragment = SimpleDialogFragment.newInstance(dialogLayoutModel)
            whatsNewDialogTrigger.dialogListener
            // The model identifier doubles as the fragment tag in the FragmentManager.
            dialogFragment.show(fragmentManager, dialogLayoutModel.identifier)
            // Remember the current app version code so the dialog is shown only once per version
            preferencesManager.lastVersionDisplayedWhatsNewScreen = 1323
        }
    }

}
