/*
 * Wraps the favorite_wizard_activity layout. inflate builds the view tree, and bind then looks up
 * five required child views by id, throwing an exception that names the first one it cannot find.
 * The resulting object exposes the root FrameLayout and the toolbar. The list, both buttons and
 * the selection count are only checked for presence and are not kept.
 */
package com.telmezo.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.android.R;

public final class FavoriteWizardActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar userfavoritesToolbar;

  /**
   * Receives every looked-up view, but only rootView and the toolbar are stored; the other
   * arguments are not held after construction.
   */
  private FavoriteWizardActivityBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull Button userfavoritesCancelButton, @NonNull Button userfavoritesEnableButton,
      @NonNull TextView userfavoritesSelectionCount, @NonNull Toolbar userfavoritesToolbar) {
    this.rootView = rootView;
    this.userfavoritesToolbar = userfavoritesToolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteWizardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteWizardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, so bind always sees the
    // FrameLayout; a non-null parent still supplies layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.favorite_wizard_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteWizardActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and leaves id at the first lookup that
    // came back null; e.g. if the enable button is absent, id is R.id.userfavorites_enable_button
    // and the toolbar lookup never runs.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.userfavorites_cancel_button;
      Button userfavoritesCancelButton = rootView.findViewById(id);
      if (userfavoritesCancelButton == null) {
        break missingId;
      }

      id = R.id.userfavorites_enable_button;
      Button userfavoritesEnableButton = rootView.findViewById(id);
      if (userfavoritesEnableButton == null) {
        break missingId;
      }

      id = R.id.userfavorites_selection_count;
      TextView userfavoritesSelectionCount = rootView.findViewById(id);
      if (userfavoritesSelectionCount == null) {
        break missingId;
      }

      id = R.id.userfavorites_toolbar;
      Toolbar userfavoritesToolbar = rootView.findViewById(id);
      if (userfavoritesToolbar == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new FavoriteWizardActivityBinding((FrameLayout) rootView, list,
          userfavoritesCancelButton, userfavoritesEnableButton, userfavoritesSelectionCount,
          userfavoritesToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
