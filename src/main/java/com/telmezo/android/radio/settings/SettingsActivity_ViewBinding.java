/*
 * Binds a SettingsActivity to the views of its layout and routes their clicks to its handler
 * methods, using ButterKnife. The constructor looks up each required view by id under the source
 * view and stores some of them in the activity's fields. It also attaches a debouncing click
 * listener to each clickable view, which calls the matching activity method. Each clickable view
 * is kept in a field here so that unbind can detach its listener later. unbind clears the
 * activity's view fields and these listeners, and it may run only once per binding.
 */
package com.telmezo.android.radio.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and treats null as a reason to refuse a second call.
   */
  private SettingsActivity target;

  /**
   * Each of these view fields keeps one clickable view so that unbind can remove its listener.
   */
  private View view7f090371;

  private View view7f090375;

  private View view7f09037b;

  private View view7f090368;

  private View view7f090372;

  private View view7f090373;

  private View view7f090367;

  private View view7f09036e;

  private View view7f090378;

  private View view7f09036c;

  private View view7f09036a;

  private View view7f09036b;

  private View view7f090376;

  private View view7f090366;

  private View view7f090377;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts the view to the given class; the quoted
    // text names the binding in the error raised when the view is missing or of another type.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field '_toolbar'", Toolbar.class);
    target._groupAccountLogged = Utils.findRequiredView(source, R.id.settings_group_account_logged, "field '_groupAccountLogged'");
    target._groupAccountNotLogged = Utils.findRequiredView(source, R.id.settings_group_account_notlogged, "field '_groupAccountNotLogged'");
    // One lookup serves both the field and the click handler, so the same view object is stored on
    // the target, kept here for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.settings_btn_login, "field '_accountLoginBtn' and method 'onSettingsLoginClick'");
    target._accountLoginBtn = view;
    view7f090371 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_profile, "field '_accountProfileBtn' and method 'onSettingsProfileClick'");
    target._accountProfileBtn = view;
    view7f090375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsProfileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_upgrade, "field '_accountUpgradeBtn' and method 'onSettingsUpgradeClick'");
    target._accountUpgradeBtn = view;
    view7f09037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsUpgradeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_block, "field '_accountBlockBtn' and method 'onSettingsBlockClick'");
    target._accountBlockBtn = view;
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsBlockClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_logout, "field '_accountLogoutBtn' and method 'onSettingsLogoutClick'");
    target._accountLogoutBtn = view;
    view7f090372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsLogoutClick(p0);
      }
    });
    // The switch gets no click listener here; the click binding for new-episode notifications is
    // on the button looked up next.
    target._notificationsNewEpisodesSwitch = Utils.findRequiredViewAsType(source, R.id.settings_switch_notification_newepisodes, "field '_notificationsNewEpisodesSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.settings_btn_notification_newepisodes, "field '_notificationsNewEpisodesBtn' and method 'onSettingsNotificationNewEpisodesClick'");
    target._notificationsNewEpisodesBtn = view;
    view7f090373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsNotificationNewEpisodesClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_autodownloads, "field '_autoDownloadsBtn' and method 'onSettingsAutodownload'");
    target._autoDownloadsBtn = view;
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsAutodownload(p0);
      }
    });
    // From here on, views are bound only for their click methods: the activity gets no field for
    // them, and unbind reaches them only through the fields of this class.
    view = Utils.findRequiredView(source, R.id.settings_btn_faq, "method 'onSettingsFaqClick'");
    view7f09036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsFaqClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_storage, "method 'onSettingsStorageClick'");
    view7f090378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsStorageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_downloads, "method 'onSettingsDownloadMobile'");
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsDownloadMobile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_contents_country, "method 'onSettingsContentCountryClick'");
    view7f09036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsContentCountryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_contents_language, "method 'onSettingsContentLanguageClick'");
    view7f09036b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsContentLanguageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_report, "method 'onSettingsReportClick'");
    view7f090376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsReportClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn_about, "method 'onSettingsAboutClick'");
    view7f090366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsAboutClick(p0);
      }
    });
    // Each lookup throws on a missing view, so a constructor that finishes leaves all fifteen view
    // fields non-null, which unbind relies on.
    view = Utils.findRequiredView(source, R.id.settings_btn_review, "method 'onReviewAppClick'");
    view7f090377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewAppClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call, or a call after the reference was cleared, throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields this binding set are nulled; the method-only views have no activity field.
    target._toolbar = null;
    target._groupAccountLogged = null;
    target._groupAccountNotLogged = null;
    target._accountLoginBtn = null;
    target._accountProfileBtn = null;
    target._accountUpgradeBtn = null;
    target._accountBlockBtn = null;
    target._accountLogoutBtn = null;
    target._notificationsNewEpisodesSwitch = null;
    target._notificationsNewEpisodesBtn = null;
    target._autoDownloadsBtn = null;

    // Detaching each listener drops the anonymous listener's hold on the activity; nulling the
    // field then releases this binding's reference to the view.
    view7f090371.setOnClickListener(null);
    view7f090371 = null;
    view7f090375.setOnClickListener(null);
    view7f090375 = null;
    view7f09037b.setOnClickListener(null);
    view7f09037b = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
    view7f090372.setOnClickListener(null);
    view7f090372 = null;
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f090367.setOnClickListener(null);
    view7f090367 = null;
    view7f09036e.setOnClickListener(null);
    view7f09036e = null;
    view7f090378.setOnClickListener(null);
    view7f090378 = null;
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
    view7f09036a.setOnClickListener(null);
    view7f09036a = null;
    view7f09036b.setOnClickListener(null);
    view7f09036b = null;
    view7f090376.setOnClickListener(null);
    view7f090376 = null;
    view7f090366.setOnClickListener(null);
    view7f090366 = null;
    view7f090377.setOnClickListener(null);
    view7f090377 = null;
  }
}
