/*
 * Binds the presenter's package-private view fields to views under a given root and wires the
 * shows button click to onSeeAllShowsClick. Required lookups throw if a view is missing or of the
 * wrong type; optional ones leave the field null, which is why the presenter null-checks the
 * biography and contact views. unbind nulls every field and removes the click listener, and it can
 * run only once.
 */
package com.telmezo.android.radio.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.ShowCardView;

public class UserInfoPresenter_ViewBinding implements Unbinder {
  private UserInfoPresenter target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View _showsButtonView;

  public UserInfoPresenter_ViewBinding(final UserInfoPresenter target, View view) {
    this.target = target;

    View showsButton;
    target._showsContainer = Utils.findRequiredView(view, R.id.user_profile_shows_container, "field '_showsContainer'");
    target._showsTitle = Utils.findRequiredViewAsType(view, R.id.user_profile_shows_text, "field '_showsTitle'", TextView.class);
    showsButton = Utils.findRequiredView(view, R.id.user_profile_shows_button, "field '_showsButton' and method 'onSeeAllShowsClick'");
    target._showsButton = Utils.castView(showsButton, R.id.user_profile_shows_button, "field '_showsButton'", Button.class);
    _showsButtonView = showsButton;
    // The debouncing listener drops rapid repeat clicks before they reach onSeeAllShowsClick.
    showsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllShowsClick();
      }
    });
    target._showsLoading = Utils.findRequiredView(view, R.id.user_profile_shows_loading, "field '_showsLoading'");
    target._globalLoading = Utils.findRequiredView(view, R.id.user_loading, "field '_globalLoading'");
    target._globalError = Utils.findRequiredView(view, R.id.user_error, "field '_globalError'");
    target._emptyView = Utils.findRequiredView(view, R.id.empty, "field '_emptyView'");
    // Plain findViewById gives null when the layout has no such view, making these fields
    // optional.
    target._contactsWebsiteContainer = view.findViewById(R.id.contacts_website_button);
    target._contactsFacebookContainer = view.findViewById(R.id.contacts_facebook_button);
    target._contactsTwitterContainer = view.findViewById(R.id.contacts_twitter_button);
    target._contactsContainer = view.findViewById(R.id.user_profile_contacts_container);
    target._biographyHeader = view.findViewById(R.id.user_profile_biography_header);
    target._biography = Utils.findOptionalViewAsType(view, R.id.user_profile_biography, "field '_biography'", TextView.class);
    target._contactsWebsite = Utils.findOptionalViewAsType(view, R.id.contacts_website, "field '_contactsWebsite'", TextView.class);
    target._contactsFacebook = Utils.findOptionalViewAsType(view, R.id.contacts_facebook, "field '_contactsFacebook'", TextView.class);
    target._contactsTwitter = Utils.findOptionalViewAsType(view, R.id.contacts_twitter, "field '_contactsTwitter'", TextView.class);
    // arrayFilteringNull drops null entries, but all five cards are required lookups, so the array
    // always holds five.
    target._createdShowViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(view, R.id.user_profile_shows_1, "field '_createdShowViews'", ShowCardView.class), Utils.findRequiredViewAsType(view, R.id.user_profile_shows_2, "field '_createdShowViews'", ShowCardView.class), Utils.findRequiredViewAsType(view, R.id.user_profile_shows_3, "field '_createdShowViews'", ShowCardView.class), Utils.findRequiredViewAsType(view, R.id.user_profile_shows_4, "field '_createdShowViews'", ShowCardView.class), Utils.findRequiredViewAsType(view, R.id.user_profile_shows_5, "field '_createdShowViews'", ShowCardView.class));
  }

  @Override
  public void unbind() {
    UserInfoPresenter target = this.target;
    // A second unbind throws instead of clearing an unbound target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._showsContainer = null;
    target._showsTitle = null;
    target._showsButton = null;
    target._showsLoading = null;
    target._globalLoading = null;
    target._globalError = null;
    target._emptyView = null;
    target._contactsWebsiteContainer = null;
    target._contactsFacebookContainer = null;
    target._contactsTwitterContainer = null;
    target._contactsContainer = null;
    target._biographyHeader = null;
    target._biography = null;
    target._contactsWebsite = null;
    target._contactsFacebook = null;
    target._contactsTwitter = null;
    target._createdShowViews = null;

    // Removing the listener stops the button from holding on to the presenter after unbinding.
    _showsButtonView.setOnClickListener(null);
    _showsButtonView = null;
  }
}
