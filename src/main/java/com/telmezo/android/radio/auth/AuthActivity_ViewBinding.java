/*
 * Binds AuthActivity's toolbar and progress view from the given root view at construction, and
 * clears both in unbind(). Each binding instance can be unbound only once.
 */
package com.telmezo.android.radio.auth;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.android.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    target._toolbar = Utils.findRequiredViewAsType(source, R.id.auth_toolbar, "field '_toolbar'", Toolbar.class);
    target._progress = Utils.findRequiredView(source, R.id.auth_progress, "field '_progress'");
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // A second unbind() throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
    target._progress = null;
  }
}
