/*
 * Keeps a single playback notification in step with the player and turns taps on its buttons into
 * player commands. onCreate injects dependencies and builds the pending intents that the
 * notification buttons fire back at the owning service. It then matches foreground state to
 * whether the player is playing, and only after that subscribes to playback session state events
 * on the main thread. Each event rebuilds the notification from the player's current state through
 * _createNotificationBuilder, and onIntent maps the returned actions onto the PlaybackManager.
 * onDestroy disposes the subscription, so events stop reaching the module once it is torn down.
 */
package com.telmezo.android.radio.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.IntentBuilder;
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class PlaybackSystemNotificationModule extends SimpleSystemNotificationModule {

  /**
   * Set by Application.injector().inject(this) in onCreate, so these are still null during
   * construction.
   */
  @Inject EventBus _bus;
  @Inject PlaybackManager _playbackManager;
  @Inject PlaybackMediaSessionManager _playbackMediaSessionManager;
  @Inject ImageLoader _imageLoader;

  /**
   * Holds the event bus subscription from the end of onCreate until onDestroy disposes it.
   */
  private Disposable _subscription;
  /**
   * Built once in onCreate and attached to actions by _createNotificationBuilder, so that method
   * must not run before onCreate.
   */
  private PendingIntent _pauseIntent;
  private PendingIntent _playIntent;
  private PendingIntent _previousIntent;
  private PendingIntent _nextIntent;
  private PendingIntent _openIntent;

  public PlaybackSystemNotificationModule(SystemNotificationsService service, String notificationChannelId,
      int notificationId, ImageLoader imageLoader) {
    super(service, notificationChannelId, notificationId, imageLoader, R.drawable.player_mini_placeholder_48dp);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Injection has to come before the _playbackManager calls below, which would otherwise hit
    // null fields.
    Application.injector().inject(this);

    // The four service intents share request code 0 and the same target class, but their actions
    // differ, and the action takes part in PendingIntent matching, so each gets its own
    // PendingIntent instead of replacing another. FLAG_IMMUTABLE keeps the sender from changing
    // the intent, and FLAG_UPDATE_CURRENT refreshes an existing matching one.
    _pauseIntent = PendingIntent.getService(getService(), 0, new Intent("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE", null, getService(), getServiceClass()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    _playIntent = PendingIntent.getService(getService(), 0, new Intent("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY", null, getService(), getServiceClass()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    _previousIntent = PendingIntent.getService(getService(), 0, new Intent("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PREV", null, getService(), getServiceClass()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    _nextIntent = PendingIntent.getService(getService(), 0, new Intent("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT", null, getService(), getServiceClass()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    // Tapping the notification body opens the player screen through a deep link intent.
    _openIntent = PendingIntent.getActivity(getService(), 0, new IntentBuilder(getService()).deeplinkPlayerScreen(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    // If the player is currently playing, then promote the service to foreground
    if (_playbackManager.isPlaying()) {
      // Handles the module starting while audio is already playing; otherwise the service leaves
      // foreground.
      enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
    }
    else {
      exitForeground(true);
    }

    // Subscribing after the initial sync means later state changes only adjust what onCreate set
    // up. observeOn moves handling to the main thread, where notification building and foreground
    // changes run.
    _subscription = _bus
      .queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new HandlePlaybackSessionChange());
  }

  @Override
  public void onIntent(Intent intent, int flags, int startId) {
    super.onIntent(intent, flags, startId);

    // A null intent gives a null action, which matches none of the branches, so nothing happens.
    String action = intent != null ? intent.getAction() : null;

    // These literals must match the actions built in onCreate exactly, or a button tap reaches no
    // branch.
    if ("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT".equals(action)) {
      _playbackManager.moveNext();
    }
    else if ("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY".equals(action)) {
      _playbackManager.play();
    }
    else if ("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE".equals(action)) {
      _playbackManager.pause();
    }
    else if ("com.telmezo.android.PlaybackNotificationModule.PLAYBACK_ACTION_PREV".equals(action)) {
      // The queue keeps no played episodes, so Previous starts the current episode again.
      _playbackManager.seek(0);
    }
  }

  @Override
  public void onDestroy() {
    // The null check and reset make a repeated onDestroy, or one without a prior onCreate, a
    // no-op.
    if (_subscription != null) {
      _subscription.dispose();
      _subscription = null;
    }

    // The subscription is disposed first, so events stop arriving before the base class tears
    // down.
    super.onDestroy();
  }

  /**
   * NotificationChannel exists only from API 26. IMPORTANCE_LOW lets the channel show its
   * notification without making a sound.
   */
  @Override
  @TargetApi(26)
  protected NotificationChannel getNotificationChannel() {
    String id = getNotificationChannelId();
    String name = getResources().getString(R.string.notification_category_playback_name);
    String description = getResources().getString(R.string.notification_category_playback_description);

    NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    channel.setDescription(description);

    return channel;
  }

  /**
   * Builds a fresh builder from the player's live state on every call. Actions are added in the
   * order previous (optional), play or pause, next (optional), so the play/pause action sits at
   * index 1 when previous is present and at 0 otherwise. For example, with canMovePrev and
   * canMoveNext true and the player playing, the actions are previous, pause, next, and the
   * compact view shows index 1, pause.
   */
  private NotificationCompat.Builder _createNotificationBuilder() {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(getService(), getNotificationChannelId());
    Resources resources = getService().getResources();

    // Add prev/play/pause/next action
    if (_playbackManager.canMovePrev()) {
      builder.addAction(R.drawable.ic_notification_previous, resources.getString(R.string.action_playback_prev_episode), _previousIntent);
    }
    if (_playbackManager.isPlaying()) {
      builder.addAction(R.drawable.ic_pause_grey_24dp, resources.getString(R.string.action_pause), _pauseIntent);
    }
    else {
      builder.addAction(R.drawable.ic_play_grey_24dp, resources.getString(R.string.action_play), _playIntent);
    }
    if (_playbackManager.canMoveNext()) {
      builder.addAction(R.drawable.ic_notification_next, resources.getString(R.string.action_playback_next_episode), _nextIntent);
    }

    // Build content text
    String titleString = _playbackManager.getCurrentContentTitle();
    String descriptionString = _playbackManager.getCurrentContentSubtitle();
    // Stays null unless casting, so local playback shows no sub-text.
    String subText = null;
    String loadingString = getResources().getString(R.string.common_loading);

    // Update the sub-text to show the cast device name if casting
    if (_playbackManager.isCasting()) {
      subText = resources.getString(R.string.notification_playback_cast_on_device, _playbackManager.getCastDeviceName());
    }

    // Update title+description+sub-text
    builder
      .setSmallIcon(R.drawable.telmezo_solid_24)
      .setColor(ContextCompat.getColor(getService(), R.color.primary))
      .setContentIntent(_openIntent)
      .setContentTitle(titleString == null ? loadingString : titleString)   // "Loading..." (localized) instead of empty string
      .setContentText(descriptionString)
      .setSubText(subText)
      .setWhen(0)                            // Hide the timestamp
      .setOngoing(_playbackManager.isPlaying());   // Disable swipe-to-dismiss if playing

    // Apply the media style only if the media session is available
    MediaSessionCompat.Token sessionToken = _playbackMediaSessionManager.getSessionToken();

    // Without a session token the notification is built without MediaStyle and without public
    // lockscreen visibility.
    if (sessionToken != null) {

      int visibility = NotificationCompat.VISIBILITY_PUBLIC;

      builder
        .setVisibility(visibility)     // Show full content on lockscreen
        .setStyle(new MediaStyle()
          .setShowActionsInCompactView(_playbackManager.canMovePrev() ? 1 : 0 /* play/pause */)
          .setMediaSession(sessionToken));
    }

    return builder;
  }

  /**
   * Rebuilds the whole notification and hands the current content image URL to the base show.
   */
  private void _showNotification() {
    NotificationCompat.Builder builder = _createNotificationBuilder();

    show(builder, _playbackManager.getCurrentContentImageUrl());
  }

  /**
   * Update the existing notification (if visible) with the latest player state. If the notification is
   * not visible, the operation is ignored.
   */
  private void _updateNotification() {
    // Pause and update events do not bring back a hidden notification, and nothing is shown while
    // the player has no loaded content.
    if (!isVisible() || !_playbackManager.isLoaded()) {
      return;
    }

    _showNotification();
  }

  /**
   * Runs on the main thread because of the observeOn in onCreate, and only while the subscription
   * is live.
   */
  private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {

    @Override
    protected void _accept(PlaybackSessionStateChangeEvent event) {
      // States without a case leave the notification unchanged.
      switch (event.getState()) {
        case PLAYING: {
          // Rebuilds from live state and promotes the service to foreground with that notification
          // and the current image URL.
          enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
          break;
        }

        case STOPPED:
        case PAUSED: {
          exitForeground(false);   // Update the notification (if visible) to show the "play" button
          _updateNotification();
          break;
        }

        case UPDATED: {
          // Refreshes content only when the notification is already visible and content is loaded.
          _updateNotification();
          break;
        }
      }
    }
  }
}
