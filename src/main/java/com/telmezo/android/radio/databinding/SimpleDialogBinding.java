/*
 * Binds the views of a card-shaped dialog layout into typed fields. bind looks up the action and
 * dismiss buttons, header emoji, message and title by id under the given root, then builds the
 * binding, and getRoot returns the card. A missing view aborts binding with an exception naming
 * the absent id.
 */
package com.telmezo.android.radio.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmezo.android.R;

public final class SimpleDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button simpleDialogActionButton;

  @NonNull
  public final Button simpleDialogDismissButton;

  @NonNull
  public final TextView simpleDialogHeaderEmoji;

  @NonNull
  public final TextView simpleDialogMessage;

  /**
   * Same object as rootView; bind casts the passed root instead of looking it up.
   */
  @NonNull
  public final CardView simpleDialogRoot;

  @NonNull
  public final TextView simpleDialogTitle;

  private SimpleDialogBinding(@NonNull CardView rootView,
      @NonNull Button simpleDialogActionButton, @NonNull Button simpleDialogDismissButton,
      @NonNull TextView simpleDialogHeaderEmoji, @NonNull TextView simpleDialogMessage,
      @NonNull CardView simpleDialogRoot, @NonNull TextView simpleDialogTitle) {
    this.rootView = rootView;
    this.simpleDialogActionButton = simpleDialogActionButton;
    this.simpleDialogDismissButton = simpleDialogDismissButton;
    this.simpleDialogHeaderEmoji = simpleDialogHeaderEmoji;
    this.simpleDialogMessage = simpleDialogMessage;
    this.simpleDialogRoot = simpleDialogRoot;
    this.simpleDialogTitle = simpleDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the throw;
    // lookups run in a fixed order and stop at the first absent view.
    missingId: {
      id = R.id.simple_dialog_action_button;
      Button simpleDialogActionButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogActionButton == null) {
        break missingId;
      }

      id = R.id.simple_dialog_dismiss_button;
      Button simpleDialogDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogDismissButton == null) {
        break missingId;
      }

      id = R.id.simple_dialog_header_emoji;
      TextView simpleDialogHeaderEmoji = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogHeaderEmoji == null) {
        break missingId;
      }

      id = R.id.simple_dialog_message;
      TextView simpleDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogMessage == null) {
        break missingId;
      }

      // The root is not searched for; the cast throws ClassCastException if the layout's root is
      // not a CardView.
      CardView simpleDialogRoot = (CardView) rootView;
      id = R.id.simple_dialog_title;
      TextView simpleDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogTitle == null) {
        break missingId;
      }

      return new SimpleDialogBinding((CardView) rootView, simpleDialogActionButton,
          simpleDialogDismissButton, simpleDialogHeaderEmoji, simpleDialogMessage,
          simpleDialogRoot, simpleDialogTitle);
    }
    // Reached only through a break: if the dismiss button is absent, the message carries
    // simple_dialog_dismiss_button's resource name and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
