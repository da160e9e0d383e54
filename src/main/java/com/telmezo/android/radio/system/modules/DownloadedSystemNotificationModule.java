/*
 * Keeps a list of episodes whose offline download has completed and shows one summary notification
 * for them on a low-importance downloads channel. Once onCreate has injected the EventBus, each
 * offline-episode state change goes through HandleDownloadStateChange. A DOWNLOADED state adds the
 * episode and any other state removes it, and every change either rebuilds the notification or
 * hides it when the list is empty. Dismissing the notification empties the list, so the next
 * completed download starts a fresh count. onDestroy disposes the bus subscription.
 */
package com.telmezo.android.radio.system.modules;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.IntentBuilder;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DownloadedSystemNotificationModule extends SimpleSystemNotificationModule {

    @Inject
    EventBus _bus;

    private Disposable _subscription;

    private final List<Episode> _downloadedEpisodes;

    public DownloadedSystemNotificationModule(SystemNotificationsService service, String notificationChannel, int notificationId, ImageLoader imageLoader) {
        super(service, notificationChannel, notificationId, imageLoader);
        _downloadedEpisodes = new ArrayList<>();
    }

    //
    // Lifecycle
    //

    @Override
    public void onCreate()
    {
        super.onCreate();
        // _bus is an @Inject field that is read just below, so injection has to happen before the
        // subscription.
        Application.injector().inject(this);

        _subscription = _bus
                .queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .subscribeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDownloadStateChange());
    }

    @Override
    public void onIntent(Intent intent, int flags, int startId) {
        super.onIntent(intent, flags, startId);
    }

    @Override
    public void onDismiss()
    {
        // Only the list is cleared; nothing is re-posted until the next state change arrives.
        _downloadedEpisodes.clear();
    }

    @Override
    public void onDestroy()
    {
        // The null check keeps onDestroy harmless when no subscription exists or when it runs
        // twice.
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    //
    // Channel
    //

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected NotificationChannel getNotificationChannel() {

        String channelId = getNotificationChannelId();
        CharSequence name = getResources().getString(R.string.notification_category_downloads_name);
        String description = getResources().getString(R.string.notification_category_downloads_description);
        // Low importance lets completed-download notices appear without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setDescription(description);

        return channel;
    }

    //
    // Notification
    //

    private NotificationCompat.Builder _createDownloadedNotification(List<Episode> episodes) {

        // This returns null for an empty list, but _updateDownloadedNotification only calls it
        // when the list is non-empty.
        if(episodes.size() == 0){
            return null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getService(), getNotificationChannelId());
        Resources resources = getResources();

        builder .setColor(ContextCompat.getColor(getService(), R.color.accent));

        // Configure the title and text to be shown as part of a preview
        String title = getResources().getQuantityString(R.plurals.offline_notification_download_completed_title, episodes.size(), "" + episodes.size());
        // With episodes A, B and C, the title is the plural form for 3 and the text is A followed
        // by the more-format string filled with "2". A single episode gives just its title.
        String text = episodes.get(0).getTitle() + (episodes.size() > 1 ? " " + resources.getString(R.string.offline_notification_download_more_format, String.valueOf(episodes.size() - 1)) : "");

        // Configure notification
        builder
            .setSmallIcon(R.drawable.ic_notification_downloaded)
            .setContentTitle(title)
            .setContentText(text)
            .setWhen(new Date().getTime())
            .setOngoing(false)
            .setCategory(Notification.CATEGORY_RECOMMENDATION)
            .setContentIntent(_createOpenAppIntent());

        // Configure large content
        if(episodes.size() > 1) {

            // List the first two episodes, summarizing the remaining ones
            NotificationCompat.InboxStyle richContent = new NotificationCompat.InboxStyle();
            // The inbox style is used only for two or more episodes. It shows lines for the first
            // two and, for three or more, a summary with the remaining count; five episodes give a
            // summary filled with "3".
            richContent.setBigContentTitle(title);

            richContent.addLine(episodes.get(0).getTitle());
            richContent.addLine(episodes.get(1).getTitle());

            if(episodes.size() > 2) {
                String summary = resources.getString(R.string.offline_notification_download_more_format, String.valueOf(episodes.size() - 2));
                richContent.setSummaryText(summary);
            }

            builder.setStyle(richContent);
        }

        return builder;
    }

    private PendingIntent _createOpenAppIntent()
    {
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild refers to the same
        // PendingIntent, and FLAG_IMMUTABLE stops the receiver from changing it.
        Intent intent = new IntentBuilder(getService()).deeplinkUserCollection(UserCollection.Type.OFFLINE_EPISODES);

        return PendingIntent.getActivity(
                getService(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void _addDownloadedEpisode(Episode episode)
    {
        // contains relies on Episode.equals. A duplicate is not added again, but the notification
        // is still rebuilt with a fresh when time.
        if(!_downloadedEpisodes.contains(episode)) {
            _downloadedEpisodes.add(episode);
        }

        _updateDownloadedNotification();
    }

    private void _removeDownloadedEpisode(Episode episode)
    {
        // Removing an episode that is not in the list still refreshes the notification. When the
        // list is empty, that hides the notification.
        if(_downloadedEpisodes.contains(episode)) {
            _downloadedEpisodes.remove(episode);
        }

        _updateDownloadedNotification();
    }

    private void _updateDownloadedNotification() {

        if (_downloadedEpisodes.size() > 0) {
            NotificationCompat.Builder notification = _createDownloadedNotification(_downloadedEpisodes);
            show(notification);
        }
        else {
            hide();
        }
    }

    private class HandleDownloadStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {

        @Override
        protected void _accept(OfflineEpisodeStateChange data) {
            Episode episode = data.getEpisode();

            // Any status other than DOWNLOADED removes the episode.
            if(episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED) {
                _addDownloadedEpisode(episode);
            }
            else {
                _removeDownloadedEpisode(episode);
            }
        }
    }
}
