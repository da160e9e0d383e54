/*
 * Binds a NewsFeedPresenter to its view. It requires the newsfeed_loggedout panel and the
 * newsfeed_loggedout_login button, stores the panel in _loggedOutView and routes button clicks to
 * onLoginClick.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.android.R;

public class NewsFeedPresenter_ViewBinding implements Unbinder {
  private NewsFeedPresenter target;

  private View view7f090217;

  public NewsFeedPresenter_ViewBinding(final NewsFeedPresenter target, View source) {
    this.target = target;

    View view;
    target._loggedOutView = Utils.findRequiredView(source, R.id.newsfeed_loggedout, "field '_loggedOutView'");
    view = Utils.findRequiredView(source, R.id.newsfeed_loggedout_login, "method 'onLoginClick'");
    view7f090217 = view;
    // The debouncing listener ignores clicks that follow too closely, so a quick double tap opens
    // login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewsFeedPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._loggedOutView = null;

    // view7f090217 keeps the button so that its listener can be removed here after the target is
    // cleared.
    view7f090217.setOnClickListener(null);
    view7f090217 = null;
  }
}
