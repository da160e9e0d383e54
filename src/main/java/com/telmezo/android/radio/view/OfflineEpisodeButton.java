/*
 * Shows a download control for one episode's offline copy: the icon, a status label, a progress
 * ring and a spinner are switched per offline status, and taps on the icon ask the offline manager
 * to download, pause or resume. Status comes from setEpisode and from offline state-change events
 * on the bus, and both feed _update. _update redraws only when the status changes, and it
 * re-targets the progress subscription when either the episode or the status changes.
 * Subscriptions exist only while the view is attached: onAttachedToWindow opens them from the
 * stored episode and status, and onDetachedFromWindow disposes them. Child view states are kept
 * inside this view's own saved state.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.color.MaterialColors;
import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.util.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class OfflineEpisodeButton extends RelativeLayout
{
  /**
   * Injected only outside edit mode, so both stay null in the layout editor; the attach and
   * subscription paths return early in edit mode before touching them.
   */
  @Inject EventBus _bus;
  @Inject OfflineEpisodesManager _offlineManager;

  /**
   * The bus subscription stays open from attach to detach; the progress subscription below it
   * exists only while the view is attached and the status is DOWNLOADING.
   */
  private Disposable _statusSubscription;
  private Disposable _progressSubscription;
  private Episode _episode;
  /**
   * Null until the first _update in _init; after that it holds the last status applied, which the
   * click handler and the progress handler branch on.
   */
  private Episode.OfflineStatus _status;

  /**
   * Outer click listener, called after the icon's own download, pause or resume handling; it is
   * stored here because setOnClickListener is overridden and never hands it to the layout.
   */
  private View.OnClickListener _listener;

  private CircularProgressbar _progressDeterminate;
  private CircularSpinner _progressIndeterminate;

  private ImageButton _icon;
  private TextView _label;
  /**
   * Spacer whose height is set to the max dimension while waiting or downloading and to the min
   * dimension when paused or failed; other states leave its height as it was.
   */
  private View _anchor;

  // Style
  private int _normalTint;
  /**
   * Each tint is applied to the icon through a MULTIPLY colour filter; _pendingTint serves
   * WAITING, DOWNLOADING and PAUSED alike.
   */
  private int _pendingTint;
  private int _downloadedTint;
  private int _errorTint;
  private int _disableTint;
  private int _textColor;

  public OfflineEpisodeButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    _init(context, attrs);
  }

  private void _init(Context context, AttributeSet attrs)
  {
    // Injection is skipped in edit mode, leaving _bus and _offlineManager null there.
    if( !isInEditMode() ) {
      Application.injector().inject(this);
    }

    // Inflate layout
    View container = LayoutInflater.from(context).inflate(R.layout.episode_offline_button, this, true);

    _progressDeterminate = (CircularProgressbar)container.findViewById(R.id.episode_offline_button_progress_determinate);
    _progressIndeterminate = container.findViewById(R.id.episode_offline_button_progress_indeterminate);

    _icon = (ImageButton)container.findViewById(R.id.episode_offline_button_icon);
    _label = (TextView)container.findViewById(R.id.episode_offline_button_label);
    _anchor = container.findViewById(R.id.episode_offline_button_label_anchor);

    // Read style attributes
    TypedArray ta = context.getTheme().obtainStyledAttributes(
      attrs,
      com.telmezo.android.radio.R.styleable.OfflineEpisodeButton,
      0, 0
    );

    // The numeric indices are positions in the OfflineEpisodeButton styleable array, and getColor
    // falls back to the given resource colour when an attribute is unset. The finally block
    // recycles the array even if a lookup throws. Tints must be read before setEpisode(null)
    // below, because that call already draws the NONE state with _normalTint.
    try {
      _normalTint = ta.getColor(3, ContextCompat.getColor(context, R.color.black));
      _pendingTint = ta.getColor(4, ContextCompat.getColor(context, R.color.md_grey_600));
      _downloadedTint = ta.getColor(1, ContextCompat.getColor(context, R.color.accent));
      _errorTint = ta.getColor(2, ContextCompat.getColor(context, R.color.material_red_400));
      _disableTint = ta.getColor(0, ContextCompat.getColor(context, R.color.material_black_opacity_26));
      _textColor = ta.getColor(5, MaterialColors.getColor(context, android.R.attr.textColorSecondary, Color.BLACK));
    } finally {
      ta.recycle();
    }

    // Do some presets
    setEpisode(null);
    // Clicks are handled on the inner icon; this layout's own setOnClickListener only stores the
    // outer listener.
    _icon.setOnClickListener(new HandleClick());
    _label.setTextColor(_textColor);
  }

  public Episode.OfflineStatus getStatus()
  {
    return _status;
  }

  public void setEpisode(Episode episode)
  {
    // A null episode maps to NONE, and _update decides what actually changes. For example,
    // setEpisode(null) at construction moves _status from null to NONE, which draws the download
    // icon with no label or progress.
    _update(episode, episode != null ? episode.getOfflineStatus() : Episode.OfflineStatus.NONE);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    // Nothing was injected in edit mode, so no subscriptions are opened.
    if( isInEditMode() ) {
      return;
    }

    // Subscribe to episode status change events
    _statusSubscription = _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new HandleOfflineEpisodeStateChange());

    // Status changes that happened while detached were not observed, so the stored _status is used
    // as it is; progress is subscribed only for a DOWNLOADING episode, matching
    // _updateProgressSubscription.
    if( _episode != null ) {
      // Subscribe to progress events till episode is downloading
      if( _status == Episode.OfflineStatus.DOWNLOADING ) {
        _progressSubscription = _offlineManager.observeEpisodeProgress(_episode)
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new HandleEpisodeProgress());
      }
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // Both subscriptions are disposed and cleared, so no handler receives events after the view
    // leaves the window and a later attach starts fresh.
    if( _statusSubscription != null ) {
      _statusSubscription.dispose();
      _statusSubscription = null;
    }
    if( _progressSubscription != null ) {
      _progressSubscription.dispose();
      _progressSubscription = null;
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray container)
  {
    // Freezing self only stops the framework from saving the children into the shared container by
    // their ids. Every button inflates the same child ids, so their states would overwrite each
    // other; onSaveInstanceState stores them per instance instead.
    dispatchFreezeSelfOnly(container);
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray container)
  {
    dispatchThawSelfOnly(container);
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    final Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);

    // Children save into a private SparseArray held by SavedState, so their ids only need to be
    // unique within this one button.
    ss.childrenStates = new SparseArray();
    for( int i = 0; i < getChildCount(); i++ )
      getChildAt(i).saveHierarchyState(ss.childrenStates);

    return ss;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state)
  {
    // Assumes the state came from onSaveInstanceState above; any other Parcelable fails this cast.
    final SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    for( int i = 0; i < getChildCount(); i++ )
      getChildAt(i).restoreHierarchyState(ss.childrenStates);
  }

  @Override
  public void setOnClickListener(OnClickListener l)
  {
    _listener = l;
  }

  private void _update(Episode episode, Episode.OfflineStatus status)
  {
    // Changes are detected against the previous values before those values are overwritten.
    boolean isNewEpisode = !ObjectUtil.safeEquals(_episode, episode);
    boolean isNewStatus = !ObjectUtil.safeEquals(_status, status);

    // Both fields are assigned before the helpers run, because _updateProgressSubscription reads
    // the _episode field rather than an argument.
    _episode = episode;
    _status = status;

    // Update if anything changed
    if( isNewStatus ) {
      // Only a status change redraws, so a new episode in the same status keeps the current icon
      // and label.
      _updateUI(_status);
    }
    if( isNewEpisode || isNewStatus ) {
      // Any change re-targets progress. For example, switching from episode A to episode B while
      // both are DOWNLOADING skips the redraw but disposes A's progress stream and subscribes to
      // B's.
      _updateProgressSubscription(_status);
    }
  }

  private void _updateUI(Episode.OfflineStatus status)
  {
    // Update icon, tint, label and progress indicators for the given status
    switch( status ) {
      // NONE, DOWNLOADED and DISABLED hide the label without setting its text and leave the anchor
      // height unchanged.
      case NONE:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cloud_download_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_normalTint, PorterDuff.Mode.MULTIPLY));
        _label.setVisibility(INVISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(INVISIBLE);
        break;

      case WAITING:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_pendingTint, PorterDuff.Mode.MULTIPLY));
        _label.setText(getContext().getString(R.string.offline_button_label_wait));
        _label.setVisibility(VISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(VISIBLE);
        ViewUtil.setHeight(_anchor, getResources().getDimensionPixelSize(R.dimen.episode_offline_anchor_height_max));
        break;

      // DOWNLOADING starts like WAITING, with the spinner and an empty label;
      // HandleEpisodeProgress later fills in the bytes and switches to the ring once a non-zero
      // total arrives.
      case DOWNLOADING:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_pendingTint, PorterDuff.Mode.MULTIPLY));
        _label.setText("");
        _label.setVisibility(VISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(VISIBLE);
        ViewUtil.setHeight(_anchor, getResources().getDimensionPixelSize(R.dimen.episode_offline_anchor_height_max));
        break;

      case DOWNLOADED:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cloud_download_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_downloadedTint, PorterDuff.Mode.MULTIPLY));
        _label.setVisibility(INVISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(INVISIBLE);
        break;

      case PAUSED:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cloud_download_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_pendingTint, PorterDuff.Mode.MULTIPLY));
        _label.setText(getContext().getString(R.string.offline_button_label_resume));
        _label.setVisibility(VISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(INVISIBLE);
        ViewUtil.setHeight(_anchor, getResources().getDimensionPixelSize(R.dimen.episode_offline_anchor_height_min));
        break;

      case FAILED:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cloud_download_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_errorTint, PorterDuff.Mode.MULTIPLY));
        _label.setText(getContext().getString(R.string.offline_button_label_retry));
        _label.setVisibility(VISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(INVISIBLE);
        ViewUtil.setHeight(_anchor, getResources().getDimensionPixelSize(R.dimen.episode_offline_anchor_height_min));
        break;

      case DISABLED:
        _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cloud_download_white_24dp));
        _icon.setColorFilter(new PorterDuffColorFilter(_disableTint, PorterDuff.Mode.MULTIPLY));
        _label.setVisibility(INVISIBLE);
        _progressDeterminate.setVisibility(INVISIBLE);
        _progressIndeterminate.setVisibility(INVISIBLE);
        break;

      // Unlisted statuses leave the view as it was.
      default:
        break;
    }
  }

  private void _updateProgressSubscription(Episode.OfflineStatus status)
  {
    // Skip progress subscription update in edit mode or
    // if element isn't attached into layout.
    // Will update this on attach base on saved episode reference
    if( isInEditMode() || !ViewCompat.isAttachedToWindow(this) ) {
      return;
    }

    // Release progress subscription if any
    if( _progressSubscription != null ) {
      _progressSubscription.dispose();
      _progressSubscription = null;
    }

    // Subscribe to episode progress if downloading
    if( status == Episode.OfflineStatus.DOWNLOADING ) {
      // Uses the _episode field, which _update has already assigned, so the stream follows the
      // newest episode.
      _progressSubscription = _offlineManager.observeEpisodeProgress(_episode)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(new HandleEpisodeProgress());
    }
  }

  /**
   * Carries the children's states alongside the framework's own view state. writeToParcel and the
   * Parcel constructor must keep the same order: the super state first, then the sparse array.
   */
  private static class SavedState extends BaseSavedState
  {
    SparseArray childrenStates;

    SavedState(Parcelable superState)
    {
      super(superState);
    }

    private SavedState(Parcel in, ClassLoader loader) {
      super(in);
      childrenStates = in.readSparseArray(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      super.writeToParcel(dest, flags);
      dest.writeSparseArray(childrenStates);
    }

    /**
     * ClassLoaderCreator hands a loader to readSparseArray for the child states; the plain
     * createFromParcel passes a null loader.
     */
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()  {
      @Override
      public SavedState createFromParcel(Parcel source, ClassLoader loader)  {
        return new SavedState(source, loader);
      }

      @Override
      public SavedState createFromParcel(Parcel source) {
        return createFromParcel(source, null);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  private class HandleClick implements OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      // With no episode the click is dropped entirely, and the outer listener is not called
      // either.
      if( _episode == null ) {
        return;
      }

      // A tap while WAITING or DOWNLOADING pauses, and a tap while PAUSED or FAILED resumes.
      // DOWNLOADED and DISABLED fall to default and request nothing, though the outer listener
      // still runs. The view does not change its own status here; the new state arrives later
      // through the bus event.
      switch( _status ) {
        case NONE:
          _offlineManager.downloadEpisode(_episode);
          break;

        case WAITING:
        case DOWNLOADING:
          _offlineManager.pauseEpisode(_episode);
          break;

        case PAUSED:
        case FAILED:
          _offlineManager.resumeEpisode(_episode);
          break;

        default:
          break;
      }

      if( _listener != null ) {
        _listener.onClick(OfflineEpisodeButton.this);
      }
    }
  }

  /**
   * Updates the ring and the byte label from the offline manager's progress stream, which is
   * delivered on the main thread.
   */
  private class HandleEpisodeProgress extends DefaultConsumer<DownloadManager.DownloadProgress>
  {
    @Override
    protected void _accept(DownloadManager.DownloadProgress progress)
    {
      // Ignores events once the status has moved off DOWNLOADING, so a late event cannot overwrite
      // the UI drawn for the new state.
      if( _status != Episode.OfflineStatus.DOWNLOADING ) {
        return;
      }

      // A zero total cannot scale the ring, so the spinner is shown instead. Otherwise the ring
      // gets max = total and progress = current; for example, 3 MB of 10 MB fills about 30% of it.
      if( progress.getTotal() == 0 ) {
        _progressDeterminate.setVisibility(GONE);
        _progressIndeterminate.setVisibility(VISIBLE);
      }
      else {
        _progressDeterminate.setMax(progress.getTotal());
        _progressDeterminate.setProgress(progress.getCurrent());
        _progressDeterminate.setVisibility(VISIBLE);
        _progressIndeterminate.setVisibility(GONE);
      }

      // In both branches the label shows the bytes downloaded so far, formatted by FormatUtil.
      _label.setText(FormatUtil.formatBytes(progress.getCurrent()));
    }
  }

  private class HandleOfflineEpisodeStateChange extends DefaultConsumer<OfflineEpisodeStateChange>
  {
    @Override
    protected void _accept(OfflineEpisodeStateChange event)
    {
      // Every offline state change on the bus reaches each attached button, and events for other
      // episode ids are dropped.
      if( _episode == null || event.getEpisode().getEpisodeId() != _episode.getEpisodeId() ) {
        return;
      }

      // Update view based on new offline state
      Episode.OfflineStatus status = event.getEpisode().getOfflineStatus();
      // Only the status is taken from the event, and the stored _episode object is kept. _update
      // therefore sees no episode change and redraws only if the status differs.
      _update(_episode, status);
    }
  }
}
