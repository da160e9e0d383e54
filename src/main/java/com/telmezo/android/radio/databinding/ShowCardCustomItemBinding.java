/*
 * Holds typed references to the views of a show card layout whose root is a ShowCardView. Callers
 * use these fields instead of repeated lookups. bind() finds each required child by id and returns
 * the binding. If any child is absent, bind() throws NullPointerException naming that view's
 * resource. The root appears twice: behind getRoot() and as the public showCardItem.
 */
package com.telmezo.android.radio.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.FixedRatioImageView;
import com.telmezo.android.radio.view.ShowCardView;

public final class ShowCardCustomItemBinding implements ViewBinding {
  /**
   * The same object as showCardItem; kept private and exposed through getRoot().
   */
  @NonNull private final ShowCardView rootView;

  @NonNull public final ImageView showCardBadge;

  @NonNull public final ShowCardView showCardItem;

  @NonNull public final FixedRatioImageView showCardItemImage;

  @NonNull public final ImageButton showCardItemOptions;

  @NonNull public final TextView showCardItemTitle;

  private ShowCardCustomItemBinding(
      @NonNull ShowCardView rootView,
      @NonNull ImageView showCardBadge,
      @NonNull ShowCardView showCardItem,
      @NonNull FixedRatioImageView showCardItemImage,
      @NonNull ImageButton showCardItemOptions,
      @NonNull TextView showCardItemTitle) {
    this.rootView = rootView;
    this.showCardBadge = showCardBadge;
    this.showCardItem = showCardItem;
    this.showCardItemImage = showCardItemImage;
    this.showCardItemOptions = showCardItemOptions;
    this.showCardItemTitle = showCardItemTitle;
  }

  @Override
  @NonNull
  public ShowCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCardCustomItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the id that failed,
    // which the code after the block turns into a resource name.
    missingId:
    {
      id = R.id.show_card_badge;
      ImageView showCardBadge = ViewBindings.findChildViewById(rootView, id);
      if (showCardBadge == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of any other type throws ClassCastException
      // here, before the remaining lookups run.
      ShowCardView root = (ShowCardView) rootView;

      id = R.id.show_card_item_image;
      FixedRatioImageView showCardItemImage = ViewBindings.findChildViewById(rootView, id);
      if (showCardItemImage == null) {
        break missingId;
      }

      id = R.id.show_card_item_options;
      ImageButton showCardItemOptions = ViewBindings.findChildViewById(rootView, id);
      if (showCardItemOptions == null) {
        break missingId;
      }

      id = R.id.show_card_item_title;
      TextView showCardItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (showCardItemTitle == null) {
        break missingId;
      }

      // rootView fills both the root slot and showCardItem, so the two fields refer to one view.
      return new ShowCardCustomItemBinding(
          (ShowCardView) rootView,
          showCardBadge,
          root,
          showCardItemImage,
          showCardItemOptions,
          showCardItemTitle);
    }
    // Reached only through a break; getResourceName yields the full package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
