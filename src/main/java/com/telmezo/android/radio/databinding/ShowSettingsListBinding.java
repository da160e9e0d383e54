/*
 * Binds an already inflated settings layout whose root is a FrameLayout, exposing the
 * autodownload, notification and reverse-episodes rows as fields. There are no inflate methods or
 * getRoot here, so a caller must inflate the layout itself and keep its own reference to the root
 * view before calling bind. bind checks twelve child ids in a fixed order and throws on the first
 * one that is absent. Eight of the found views are stored as public fields; the notification text,
 * the reverse-episodes container and text, and the scroll container are only checked.
 */
package com.telmezo.android.radio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.telmezo.android.R;

public final class ShowSettingsListBinding {

  @NonNull
  public final RelativeLayout showAutodownloadContainer;

  @NonNull
  public final TextView showAutodownloadDescription;

  @NonNull
  public final SwitchCompat showAutodownloadSwitch;

  @NonNull
  public final LinearLayout showAutodownloadText;

  @NonNull
  public final RelativeLayout showNotificationContainer;

  @NonNull
  public final SwitchCompat showNotificationSwitch;

  @NonNull
  public final TextView showReverseEpisodesDescription;

  @NonNull
  public final SwitchCompat showReverseEpisodesSwitch;

  /**
   * rootView is cast by the caller and passed in, but no field keeps it; showNotificationText,
   * showReverseEpisodesContainer, showReverseEpisodesText and showSettingsContainer are likewise
   * dropped after construction.
   */
  private ShowSettingsListBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout showAutodownloadContainer,
      @NonNull TextView showAutodownloadDescription,
      @NonNull SwitchCompat showAutodownloadSwitch, @NonNull LinearLayout showAutodownloadText,
      @NonNull RelativeLayout showNotificationContainer,
      @NonNull SwitchCompat showNotificationSwitch, @NonNull TextView showNotificationText,
      @NonNull RelativeLayout showReverseEpisodesContainer,
      @NonNull TextView showReverseEpisodesDescription,
      @NonNull SwitchCompat showReverseEpisodesSwitch,
      @NonNull LinearLayout showReverseEpisodesText, @NonNull ScrollView showSettingsContainer) {
    this.showAutodownloadContainer = showAutodownloadContainer;
    this.showAutodownloadDescription = showAutodownloadDescription;
    this.showAutodownloadSwitch = showAutodownloadSwitch;
    this.showAutodownloadText = showAutodownloadText;
    this.showNotificationContainer = showNotificationContainer;
    this.showNotificationSwitch = showNotificationSwitch;
    this.showReverseEpisodesDescription = showReverseEpisodesDescription;
    this.showReverseEpisodesSwitch = showReverseEpisodesSwitch;
  }

  @NonNull
  public static ShowSettingsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first null breaks out with id still set to it, so when
    // several views are absent only the earliest is reported; e.g. if both the notification switch
    // and the settings container are missing, the error names show_notification_switch.
    missingId: {
      id = R.id.show_autodownload_container;
      RelativeLayout showAutodownloadContainer = rootView.findViewById(id);
      if (showAutodownloadContainer == null) {
        break missingId;
      }

      id = R.id.show_autodownload_description;
      TextView showAutodownloadDescription = rootView.findViewById(id);
      if (showAutodownloadDescription == null) {
        break missingId;
      }

      id = R.id.show_autodownload_switch;
      SwitchCompat showAutodownloadSwitch = rootView.findViewById(id);
      if (showAutodownloadSwitch == null) {
        break missingId;
      }

      id = R.id.show_autodownload_text;
      LinearLayout showAutodownloadText = rootView.findViewById(id);
      if (showAutodownloadText == null) {
        break missingId;
      }

      id = R.id.show_notification_container;
      RelativeLayout showNotificationContainer = rootView.findViewById(id);
      if (showNotificationContainer == null) {
        break missingId;
      }

      id = R.id.show_notification_switch;
      SwitchCompat showNotificationSwitch = rootView.findViewById(id);
      if (showNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.show_notification_text;
      TextView showNotificationText = rootView.findViewById(id);
      if (showNotificationText == null) {
        break missingId;
      }

      id = R.id.show_reverse_episodes_container;
      RelativeLayout showReverseEpisodesContainer = rootView.findViewById(id);
      if (showReverseEpisodesContainer == null) {
        break missingId;
      }

      id = R.id.show_reverse_episodes_description;
      TextView showReverseEpisodesDescription = rootView.findViewById(id);
      if (showReverseEpisodesDescription == null) {
        break missingId;
      }

      id = R.id.show_reverse_episodes_switch;
      // The generic findViewById result is cast to SwitchCompat on assignment, so a different view
      // type under this id throws ClassCastException rather than yielding null.
      SwitchCompat showReverseEpisodesSwitch = rootView.findViewById(id);
      if (showReverseEpisodesSwitch == null) {
        break missingId;
      }

      id = R.id.show_reverse_episodes_text;
      LinearLayout showReverseEpisodesText = rootView.findViewById(id);
      if (showReverseEpisodesText == null) {
        break missingId;
      }

      id = R.id.show_settings_container;
      ScrollView showSettingsContainer = rootView.findViewById(id);
      if (showSettingsContainer == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check on rootView's type; a layout with another root type
      // fails with ClassCastException even after all twelve views were found.
      return new ShowSettingsListBinding((FrameLayout) rootView, showAutodownloadContainer,
          showAutodownloadDescription, showAutodownloadSwitch, showAutodownloadText,
          showNotificationContainer, showNotificationSwitch, showNotificationText,
          showReverseEpisodesContainer, showReverseEpisodesDescription,
          showReverseEpisodesSwitch, showReverseEpisodesText, showSettingsContainer);
    }
    // The exception is a NullPointerException, not a resource error, and its message carries the
    // full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
