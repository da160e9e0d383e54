/*
 * Shows playback progress as a ring, a completion icon and a minutes-left label, all set through
 * setProgressMS.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmezo.android.R;

public class PlaybackProgressView extends FrameLayout
{
  private CircularProgressbar _progressbar;
  private ImageView _icon;
  private TextView _label;

  private String _formatString;

  public PlaybackProgressView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    _init(context);
  }

  private void _init(Context context) {
    // Inflate layout
    View container = LayoutInflater.from(context).inflate(R.layout.playback_progress_view, this, true);

    _progressbar = (CircularProgressbar)container.findViewById(R.id.playback_progressbar);
    _icon = (ImageView)container.findViewById(R.id.playback_progress_complete);
    _label = (TextView)container.findViewById(R.id.playback_progress_label);

    // Cache the localized format string
    _formatString = context.getString(R.string.episode_playback_time_left);

    // Edit mode shows a sample 144 s into a one-hour episode; otherwise the view starts from (0,
    // 0).
    if( isInEditMode() ) {
      setProgressMS(144 * 1000, 60 * 60 * 1000);
    }
    else {
      setProgressMS(0, 0);
    }
  }

  public void setProgressMS(long progressMS, long durationMS)
  {
    // Duration is floored at 1 so setMax never gets 0, and a progress of 0 is drawn as full. For
    // example, (0, 0) gives max 1 and progress 1, with no minutes left and no icon, since 1
    // differs from 0.
    long maxMS = Math.max(1, durationMS);
    progressMS = progressMS == 0 ? maxMS : progressMS;

    // The long division truncates before round runs. For example, 3,600,000 − 144,000 = 3,456,000
    // ms gives 57 minutes, not 58.
    long remainingTime = Math.round((maxMS - progressMS) / 60000);

    _progressbar.setMax(maxMS);
    _progressbar.setProgress(progressMS);

    _icon.setVisibility(progressMS == durationMS ? View.VISIBLE : View.GONE);

    _label.setText(remainingTime > 0 ? String.format(_formatString, remainingTime) : null);
    _label.setVisibility(remainingTime > 0 ? View.VISIBLE : View.GONE);
  }
}
