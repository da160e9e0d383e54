/*
 * Binds a NewsFeedViewHolder's fields to views in its item layout and clears them on unbind. Every
 * lookup is required, and the three track views are gathered into the episodes array in the order
 * track 1, 2, 3.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.EpisodeItemView;

public class NewsFeedViewHolder_ViewBinding implements Unbinder {
  private NewsFeedViewHolder target;

  public NewsFeedViewHolder_ViewBinding(NewsFeedViewHolder target, View source) {
    this.target = target;

    target.whoAndWhat = Utils.findRequiredViewAsType(source, R.id.newsfeed_item_who_what, "field 'whoAndWhat'", TextView.class);
    target.when = Utils.findRequiredViewAsType(source, R.id.newsfeed_item_when, "field 'when'", TextView.class);
    target.suggested = Utils.findRequiredView(source, R.id.newsfeed_item_suggested, "field 'suggested'");
    // arrayFilteringNull drops null entries, but each lookup here is required, so a missing track
    // view fails binding instead of shortening the array.
    target.episodes = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.newsfeed_item_track_1, "field 'episodes'", EpisodeItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.newsfeed_item_track_2, "field 'episodes'", EpisodeItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.newsfeed_item_track_3, "field 'episodes'", EpisodeItemView.class));
  }

  @Override
  public void unbind() {
    NewsFeedViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whoAndWhat = null;
    target.when = null;
    target.suggested = null;
    target.episodes = null;
  }
}
