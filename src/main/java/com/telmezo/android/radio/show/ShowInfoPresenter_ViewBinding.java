/*
 * Connects ShowInfoPresenter's view fields to views found by resource ID under a source view,
 * failing with the field name in the message when a required view is missing or has the wrong
 * type. The shows button is also wired to onSeeAllShowsClick. unbind reverses this work: it nulls
 * every field it set, removes the click listener and marks itself cleared, so a second call
 * throws.
 */
package com.telmezo.android.radio.show;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.EmptyView;
import com.telmezo.android.radio.view.ShowCardView;

public class ShowInfoPresenter_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private ShowInfoPresenter target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View showsButton;

  /**
   * Every lookup searches source, so the layout passed in must contain all these IDs or the
   * constructor throws before it finishes.
   */
  public ShowInfoPresenter_ViewBinding(final ShowInfoPresenter target, View source) {
    this.target = target;

    View view;
    target._contactsContainer = Utils.findRequiredView(source, R.id.show_contacts_container, "field '_contactsContainer'");
    target._contactsEmailContainer = Utils.findRequiredView(source, R.id.contacts_email_button, "field '_contactsEmailContainer'");
    target._contactsEmail = Utils.findRequiredViewAsType(source, R.id.contacts_email, "field '_contactsEmail'", TextView.class);
    target._contactsWebsiteContainer = Utils.findRequiredView(source, R.id.contacts_website_button, "field '_contactsWebsiteContainer'");
    target._contactsWebsite = Utils.findRequiredViewAsType(source, R.id.contacts_website, "field '_contactsWebsite'", TextView.class);
    target._contactsFacebookContainer = Utils.findRequiredView(source, R.id.contacts_facebook_button, "field '_contactsFacebookContainer'");
    target._contactsFacebook = Utils.findRequiredViewAsType(source, R.id.contacts_facebook, "field '_contactsFacebook'", TextView.class);
    target._contactsTwitterContainer = Utils.findRequiredView(source, R.id.contacts_twitter_button, "field '_contactsTwitterContainer'");
    target._contactsTwitter = Utils.findRequiredViewAsType(source, R.id.contacts_twitter, "field '_contactsTwitter'", TextView.class);
    target._contactsSkypeContainer = Utils.findRequiredView(source, R.id.contacts_skype_button, "field '_contactsSkypeContainer'");
    target._contactsSkype = Utils.findRequiredViewAsType(source, R.id.contacts_skype, "field '_contactsSkype'", TextView.class);
    target._contactsTelephoneContainer = Utils.findRequiredView(source, R.id.contacts_telephone_button, "field '_contactsTelephoneContainer'");
    target._contactsTelephone = Utils.findRequiredViewAsType(source, R.id.contacts_telephone, "field '_contactsTelephone'", TextView.class);
    target._contactsSMSContainer = Utils.findRequiredView(source, R.id.contacts_sms_button, "field '_contactsSMSContainer'");
    target._contactsSMS = Utils.findRequiredViewAsType(source, R.id.contacts_sms, "field '_contactsSMS'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.show_description, "field '_description'", TextView.class);
    target._descriptionHeader = Utils.findRequiredViewAsType(source, R.id.show_description_header, "field '_descriptionHeader'", TextView.class);
    target._emptyView = Utils.findRequiredViewAsType(source, R.id.show_info_empty, "field '_emptyView'", EmptyView.class);
    target._showsContainer = Utils.findRequiredView(source, R.id.show_info_other_shows_container, "field '_showsContainer'");
    target._showsTitle = Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_text, "field '_showsTitle'", TextView.class);
    // One lookup serves both the button field and the click wiring, and the message names both
    // uses so a failure points at either.
    view = Utils.findRequiredView(source, R.id.show_info_other_shows_button, "field '_showsButton' and method 'onSeeAllShowsClick'");
    // The cast checks that the found view really is a Button before it is stored in the field.
    target._showsButton = Utils.castView(view, R.id.show_info_other_shows_button, "field '_showsButton'", Button.class);
    showsButton = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a burst of
    // taps opens the user's show list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSeeAllShowsClick();
      }
    });
    target._showsLoading = Utils.findRequiredView(source, R.id.show_info_other_shows_loading, "field '_showsLoading'");
    // All five lookups are required, so the array always holds five cards. Its length is the total
    // the presenter loops over, and this order decides which card shows which list item.
    target._createdShowViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_1, "field '_createdShowViews'", ShowCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_2, "field '_createdShowViews'", ShowCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_3, "field '_createdShowViews'", ShowCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_4, "field '_createdShowViews'", ShowCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_info_other_shows_5, "field '_createdShowViews'", ShowCardView.class));
  }

  @Override
  public void unbind() {
    ShowInfoPresenter target = this.target;
    // Guards against unbinding twice, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard trips on any later call, even one made while this
    // call is still clearing.
    this.target = null;

    target._contactsContainer = null;
    target._contactsEmailContainer = null;
    target._contactsEmail = null;
    target._contactsWebsiteContainer = null;
    target._contactsWebsite = null;
    target._contactsFacebookContainer = null;
    target._contactsFacebook = null;
    target._contactsTwitterContainer = null;
    target._contactsTwitter = null;
    target._contactsSkypeContainer = null;
    target._contactsSkype = null;
    target._contactsTelephoneContainer = null;
    target._contactsTelephone = null;
    target._contactsSMSContainer = null;
    target._contactsSMS = null;
    target._description = null;
    target._descriptionHeader = null;
    target._emptyView = null;
    target._showsContainer = null;
    target._showsTitle = null;
    target._showsButton = null;
    target._showsLoading = null;
    target._createdShowViews = null;

    // Removes the listener so the button no longer calls into the presenter after unbinding.
    showsButton.setOnClickListener(null);
    showsButton = null;
  }
}
