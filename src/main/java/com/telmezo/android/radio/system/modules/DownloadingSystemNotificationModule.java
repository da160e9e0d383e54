/*
 * Shows an ongoing progress notification while offline episodes download. Tapping it opens the
 * offline collection, and its pause action comes back to the service as ACTION_PAUSE. onCreate
 * injects the bus and the episodes manager, builds both PendingIntents and subscribes to
 * offline-episode state changes; DOWNLOADING adds an episode and any other state removes it. Each
 * change to the list tears down the previous progress stream and posts an indeterminate
 * notification. It then combines the per-episode progress streams into one summed total, which
 * refreshes the notification at most once per 250 ms sample. onDestroy disposes both the state
 * subscription and the progress stream.
 */
package com.telmezo.android.radio.system.modules;

import android.app.Notification;
import android.app.NotificationChannel;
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
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DownloadingSystemNotificationModule extends SimpleSystemNotificationModule {

    public static final String ACTION_PAUSE = "com.telmezo.android.DownloadingSystemNotificationModule.ACTION_PAUSE";

    @Inject
    EventBus _bus;

    @Inject
    OfflineEpisodesManager _episodesManager;

    private PendingIntent _openCollectionIntent;
    private PendingIntent _pauseIntent;
    private Disposable _subscription;
    private Disposable _downloadingProgress;

    private final List<Episode> _downloadingEpisodes;

    public DownloadingSystemNotificationModule(SystemNotificationsService service, String notificationChannel, int notificationId, ImageLoader imageLoader) {
        super(service, notificationChannel, notificationId, imageLoader);
        _downloadingEpisodes = new ArrayList<>();
    }

    //
    // Lifecycle
    //

    @Override
    public void onCreate()
    {
        super.onCreate();
        // _bus and _episodesManager are @Inject fields used right after this, so injection must
        // come first.
        Application.injector().inject(this);

        _openCollectionIntent = _createOpenAppIntent();
        _pauseIntent = _createPauseDownloadIntent();

        _subscription = _bus
                .queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .subscribeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDownloadStateChange());
    }

    @Override
    public void onIntent(Intent intent, int flags, int startId) {

        super.onIntent(intent, flags, startId);

        // A null intent is mapped to an empty action, which matches nothing.
        String action = intent != null ? intent.getAction() : "";
        if(ACTION_PAUSE.equals(action)) {
            // Pauses every offline episode through the manager, not only those listed in this
            // module.
            _episodesManager.pauseAllEpisodes();
        }
    }

    @Override
    public void onDestroy()
    {
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        if(_downloadingProgress != null) {
            _downloadingProgress.dispose();
            _downloadingProgress = null;
        }

        super.onDestroy();
    }


    //
    // Channel
    //

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected NotificationChannel getNotificationChannel() {
        // Returning null makes configureChannel register nothing, so this module posts on a
        // channel id that it never creates itself.
        return null;
    }


    //
    // Notification
    //

    private NotificationCompat.Builder _createDefaultNotificationBuilder()
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getService(), getNotificationChannelId());
        builder.setColor(ContextCompat.getColor(getService(), R.color.accent));
        return builder;
    }

    private NotificationCompat.Builder _createDownloadingNotification(List<Episode> episodes, int progress, int maxProgress) {

        if(episodes.size() == 0){
            return null;
        }

        // A maxProgress of 0 or less gives an indeterminate bar with max 100 and value 0. For
        // example, (0, 0) is indeterminate, while (40, 200) shows 40 of 200.
        boolean showProgress = maxProgress > 0;
        String title = getResources().getString(R.string.offline_notification_downloading_title);
        String text = episodes.get(0).getTitle() + (episodes.size() > 1 ? " " + getResources().getString(R.string.offline_notification_download_more_format, (episodes.size() - 1) + "") : "");

        NotificationCompat.Builder builder = _createDefaultNotificationBuilder();
        Resources resources = getResources();

        // When is fixed at 0 so that frequent re-posts keep the same timestamp. Ongoing keeps the
        // user from swiping the notification away.
        builder
            .setSmallIcon(R.drawable.ic_notification_downloading)
            .setContentTitle(title)
            .setContentText(text)
            .setWhen(0)
            .setOngoing(true)
            .setProgress(showProgress ? maxProgress : 100, showProgress ? progress : 0, !showProgress)
            .setCategory(Notification.CATEGORY_PROGRESS)
            .setContentIntent(_openCollectionIntent);

        // Each rebuild starts from a fresh builder, so the pause action appears exactly once.
        builder.addAction(R.drawable.ic_action_pause, resources.getString(R.string.action_pause_downloads), _pauseIntent);

        return builder;
    }

    private PendingIntent _createOpenAppIntent() {

        Intent intent = new IntentBuilder(getService()).deeplinkUserCollection(UserCollection.Type.OFFLINE_EPISODES);

        return PendingIntent.getActivity(
                getService(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent _createPauseDownloadIntent() {

        // The explicit intent targets the service's own class, and onIntent matches its action
        // against ACTION_PAUSE.
        Intent intent = new Intent(ACTION_PAUSE, null, getService(), getServiceClass());

        return PendingIntent.getService(
                getService(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void _addDownloadingEpisode(Episode episode)
    {
        // A duplicate returns without refreshing. Likewise, removing an absent episode is a no-op,
        // so unrelated state changes never hide the notification.
        if(_downloadingEpisodes.contains(episode)) {
            return;
        }

        _downloadingEpisodes.add(episode);
        _updateDownloadingNotification();
    }

    private void _removeDownloadingEpisode(Episode episode)
    {
        if(!_downloadingEpisodes.contains(episode)) {
            return;
        }

        _downloadingEpisodes.remove(episode);
        _updateDownloadingNotification();
    }

    private void _updateDownloadingNotification() {

        // The old stream is disposed first, so at most one progress subscription exists and it
        // matches the current list.
        if(_downloadingProgress != null) {
            _downloadingProgress.dispose();
            _downloadingProgress = null;
        }

        if (_downloadingEpisodes.size() > 0) {
            // The notification is posted with (0, 0) first, so the bar stays indeterminate until
            // the first sampled progress arrives.
            show(_createDownloadingNotification(_downloadingEpisodes, 0, 0));

            List<Observable<DownloadManager.DownloadProgress>> progressObs = new ArrayList<>();
            for(Episode episode : _downloadingEpisodes) {
                progressObs.add(_episodesManager.observeEpisodeProgress(episode));
            }

            // combineLatest waits until every episode's stream has emitted once. Entries with an
            // unknown total are left out of both sums; for example, 30/100 plus 0/0 gives 30/100.
            Observable combinedOb = Observable.combineLatest(progressObs, new Function<Object[], DownloadManager.DownloadProgress>() {

                @Override
                public DownloadManager.DownloadProgress apply(Object[] objects) throws Exception {
                    long current = 0;
                    long total = 0;

                    for(Object obj : objects) {
                        DownloadManager.DownloadProgress progress = (DownloadManager.DownloadProgress)obj;
                        if(progress.getTotal() > 0) {
                            current += progress.getCurrent();
                            total += progress.getTotal();
                        }
                    }

                    return new DownloadManager.DownloadProgress(current, total);
                }
            });

            // Dispatch only once per 250 ms to avoid spamming
            _downloadingProgress = (Disposable) combinedOb
                    .sample(250, TimeUnit.MILLISECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new DefaultObserver() {

                        @Override
                        protected void _onNext(Object data) {
                            _onNext((DownloadManager.DownloadProgress)data);
                        }

                        protected void _onNext(DownloadManager.DownloadProgress progress) {

                            // A summed total of 0, when no episode reports a size yet, leaves the
                            // indeterminate notification as it is.
                            if(progress.getTotal() <= 0) {
                                return;
                            }

                            // The long values are narrowed to int because setProgress takes ints.
                            int max = (int)progress.getTotal();
                            int current = (int)progress.getCurrent();

                            // The list is read at each emission; any change to the list disposes
                            // this stream before it can post again.
                            show(_createDownloadingNotification(_downloadingEpisodes, current, max));
                        }
                    });
        }
        else {
            hide();
        }
    }

    private class HandleDownloadStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {

        @Override
        protected void _accept(OfflineEpisodeStateChange data) {
            Episode episode = data.getEpisode();

            // DOWNLOADING adds the episode; any other status removes it.
            if(episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADING) {
                _addDownloadingEpisode(episode);
            }
            else {
                _removeDownloadingEpisode(episode);
            }
        }
    }
}
