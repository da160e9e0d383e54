/*
 * Connects a NewsFeedHeaderView to its inflated layout. It finds the required newsfeed_spinner
 * view, stores it as the view's _spinner and installs a selection listener that passes only the
 * position on to onItemSelected. unbind reverses both steps and works only once.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.android.R;

public class NewsFeedHeaderView_ViewBinding implements Unbinder {
  private NewsFeedHeaderView target;

  /**
   * Kept so unbind can detach the listener after the target's own _spinner reference has been
   * cleared.
   */
  private View view7f090218;

  public NewsFeedHeaderView_ViewBinding(final NewsFeedHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.newsfeed_spinner, "field '_spinner' and method 'onItemSelected'");
    target._spinner = Utils.castView(view, R.id.newsfeed_spinner, "field '_spinner'", Spinner.class);
    view7f090218 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemSelected(position);
      }

      // Clearing the selection does nothing, so the stored filter stays as it was.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void unbind() {
    NewsFeedHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so any later unbind call hits the check above.
    this.target = null;

    target._spinner = null;

    ((AdapterView<?>) view7f090218).setOnItemSelectedListener(null);
    view7f090218 = null;
  }
}
