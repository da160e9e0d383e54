/*
 * Builds a title-less dialog from a DialogLayoutModel. newInstance copies the model's emoji,
 * title, message and button texts into the fragment arguments, and onCreateDialog reads them back
 * to fill the simple_dialog layout. Both buttons only dismiss the dialog, and the action button is
 * hidden when its text is 0.
 */
package com.telmezo.android.radio.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.telmezo.android.R
import com.telmezo.android.radio.databinding.SimpleDialogBinding

class SimpleDialogFragment : DialogFragment() {

    interface SimpleDialogListener

    companion object {
        private const val HEADER_EMOJI = "header_emoji"
        private const val DIALOG_TITLE = "dialog_title"
        private const val DIALOG_MESSAGE = "dialog_message"
        private const val ACTION_BUTTON_TEXT = "action_button_text"
        private const val DISMISS_BUTTON_TEXT = "dismiss_button_text"

        /**
         * onCreateDialog reads the emoji with getString and the other four with getInt, so those
         * model values must be a String and string resource ids.
         */
        fun newInstance(viewModel: DialogLayoutModel): SimpleDialogFragment {
            val dialog = SimpleDialogFragment()
            val args = bundleOf(
                HEADER_EMOJI to viewModel.headerEmoji,
                DIALOG_TITLE to viewModel.dialogTitle,
                DIALOG_MESSAGE to viewModel.dialogMessage,
                ACTION_BUTTON_TEXT to viewModel.actionButtonText,
                DISMISS_BUTTON_TEXT to viewModel.dismissButtonText
            )
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This must run before setContentView, since Android rejects window features once content
        // has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.simple_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog takes the full screen width and a height that wraps its content, and the
        // transparent background set above leaves only the layout's own drawing visible.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Initialize the dialog view
        val binding = SimpleDialogBinding.bind(dialog.findViewById<View>(R.id.simple_dialog_root)!!)
        binding.simpleDialogHeaderEmoji.setText(this.requireArguments().getString(HEADER_EMOJI))
        binding.simpleDialogTitle.setText(this.requireArguments().getInt(DIALOG_TITLE))
        binding.simpleDialogMessage.setText(this.requireArguments().getInt(DIALOG_MESSAGE))
        // getInt gives 0 when no action text was supplied, and GONE then removes the button from
        // the layout.
        if (this.requireArguments().getInt(ACTION_BUTTON_TEXT) != 0) {
            binding.simpleDialogActionButton.setText(this.requireArguments().getInt(ACTION_BUTTON_TEXT))
            binding.simpleDialogActionButton.setOnClickListener {
                dismiss()
            }
        } else {
            binding.simpleDialogActionButton.visibility = View.GONE
        }
        // There is no zero check here, so the model must always carry a dismiss text resource.
        binding.simpleDialogDismissButton.setText(this.requireArguments().getInt(DISMISS_BUTTON_TEXT))
        binding.simpleDialogDismissButton.setOnClickListener {
            dismiss()
        }
        return dialog
    }
}
