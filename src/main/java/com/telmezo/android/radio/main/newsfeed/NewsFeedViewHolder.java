/*
 * View holder for one news feed card. It holds the who-and-what text, the time text, a suggested
 * marker and three episode item slots, and binds them all from the item view in the constructor.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.EpisodeItemView;

class NewsFeedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.newsfeed_item_who_what)
    TextView whoAndWhat;

    @BindView(R.id.newsfeed_item_when)
    TextView when;

    @BindView(R.id.newsfeed_item_suggested)
    View suggested;

    /**
     * The array keeps layout order: track 1, then 2, then 3.
     */
    @BindViews({ R.id.newsfeed_item_track_1, R.id.newsfeed_item_track_2, R.id.newsfeed_item_track_3 })
    EpisodeItemView[] episodes;

    public NewsFeedViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
    }

}
