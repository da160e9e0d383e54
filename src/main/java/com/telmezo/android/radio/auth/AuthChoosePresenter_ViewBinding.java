/*
 * Connects the auth_choose buttons to an AuthChoosePresenter. The constructor looks up five
 * required views, stores the login and Google buttons in the presenter's fields, and routes each
 * button's clicks to the matching presenter method through debouncing listeners. Each view is also
 * kept in a field here so that unbind() can later detach its listener and clear every reference,
 * and unbind() may run only once.
 */
package com.telmezo.android.radio.auth;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.android.R;

public class AuthChoosePresenter_ViewBinding implements Unbinder {
  private AuthChoosePresenter target;

  private View view7f090072;

  private View view7f090070;

  private View view7f09006f;

  private View view7f090073;

  private View view7f090071;

  /**
   * findRequiredView throws if an id is missing from source, so the inflated layout must contain
   * all five buttons or binding fails at once.
   */
  public AuthChoosePresenter_ViewBinding(AuthChoosePresenter target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the presenter field and the click handler, and castView fails if the
    // found view is not a Button.
    view = Utils.findRequiredView(source, R.id.auth_choose_telmezo, "field '_loginButton' and method 'onChooseTelmezoClick'");
    target._loginButton = Utils.castView(view, R.id.auth_choose_telmezo, "field '_loginButton'", Button.class);
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseTelmezoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_choose_google, "field '_googleButton' and method 'onChooseGoogleClick'");
    target._googleButton = Utils.castView(view, R.id.auth_choose_google, "field '_googleButton'", Button.class);
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseGoogleClick(clicked);
      }
    });
    // The Facebook, Twitter and signup buttons need only click handlers, so they are neither cast
    // nor stored in the presenter.
    view = Utils.findRequiredView(source, R.id.auth_choose_facebook, "method 'onChooseFacebookClick'");
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseFacebookClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_choose_twitter, "method 'onChooseTwitterClick'");
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseTwitterClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_choose_signup, "method 'onChooseSignupClick'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseSignupClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AuthChoosePresenter target = this.target;
    // Nulling target first makes a second unbind() fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._loginButton = null;
    target._googleButton = null;

    view7f090072.setOnClickListener(null);
    view7f090072 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
  }
}
