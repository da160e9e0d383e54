/*
 * Renders the single widget: up to six of the user's most-listened shows and up to three offline
 * episodes, each slot opening its show or episode through a deep link. update zips the two
 * repository queries into one WidgetData and draws every widget with titles and colour fallbacks.
 * It then loads the show images, and after them the episode images, into that same WidgetData and
 * draws every widget again with the bitmaps. updateWidget builds a fresh RemoteViews each time and
 * picks the loading, empty or content layout from the state of the lists.
 */
package com.telmezo.android.radio.widget.single;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.telmezo.android.R;
import com.telmezo.android.radio.data.ColorPalette;
import com.telmezo.android.radio.util.ActivityUtil;
import com.telmezo.android.radio.widget.AppWidgetUpdater;
import com.telmezo.android.radio.widget.RemoteViewsHelper;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleWidgetUpdater extends AppWidgetUpdater {

    /**
     * Logger instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SingleWidgetUpdater.class);

    /**
     * Android context instance.
     */
    private final Context _context;
    private final UserManager _userManager;
    private final PlayedEpisodesRepository _playedRepository;
    private final OfflineEpisodesRepository _offlineRepository;

    /**
     * Request codes.
     */
    private static final int[] REQUEST_OPEN_SHOW = new int[] {
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode()
    };

    /**
     * Codes are drawn per slot, matching the six show slots and three episode slots that
     * updateWidget fills; each is passed to createPendingIntent for its slot's click intent.
     */
    private static final int[] REQUEST_OPEN_EPISODE = new int[] {
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode(),
        ActivityUtil.nextRequestCode()
    };

    /**
     * Used for the empty-state explore button, which every render links.
     */
    private static final int REQUEST_OPEN_EXPLORE = ActivityUtil.nextRequestCode();


    /**
     * Class constructor.
     */
    public SingleWidgetUpdater(
        Context context,
        UserManager userManager,
        PlayedEpisodesRepository playedRepository,
        OfflineEpisodesRepository offlineRepository,
        ImageLoader imageLoader
    ) {
        // The base class reads the widget image size from resources and keeps the image loader
        // used by fetchImage.
        super(context, imageLoader);

        _context = context;
        _userManager = userManager;
        _playedRepository = playedRepository;
        _offlineRepository = offlineRepository;
    }

    /**
     * Load shows and offline episodes, render the widgets, then render them again once the images are loaded.
     */
    public Completable update(final int[] appWidgetIds) {
        // The queries ask for six shows and three episodes, the number of slots in the layout. zip
        // pairs their items in order into one WidgetData; the queries run on the io scheduler
        // while rendering happens on the main thread.
        return Observable.zip(
            _playedRepository.getMostListenedShows(_userManager.getLoggedUserId(), 6),
            _offlineRepository.getOfflineEpisodes(3),
            new BiFunction() {
                public WidgetData apply(Object listenedShows, Object offlineEpisodes) {
                    // The argument order differs from the zip order: the constructor takes the
                    // episodes list first.
                    return new WidgetData((List) offlineEpisodes, (List) listenedShows);
                }
            }
        ).subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.mainThread())
        .doOnNext(new DefaultConsumer() {
            protected void _accept(Object object) {
                WidgetData data = (WidgetData) object;

                // First render, before any image is fetched: shows appear as their title on a
                // colour, episodes as the placeholder cover.
                for(int appWidgetId : appWidgetIds) {
                    updateWidget(appWidgetId, data);
                }
            }
        })
        .flatMap(new Function() {
            public ObservableSource apply(Object object) {
                WidgetData data = (WidgetData) object;

                // fetchShowImages emits this same WidgetData once the show images have settled, so
                // the episode images are requested only after that.
                return fetchShowImages(data);
            }
        })
        .flatMap(new Function() {
            public ObservableSource apply(Object object) {
                WidgetData data = (WidgetData) object;

                return fetchEpisodeImages(data);
            }
        })
        .doOnNext(new DefaultConsumer() {
            protected void _accept(Object object) {
                WidgetData data = (WidgetData) object;

                // Second render, with the bitmaps now stored in WidgetData; the Completable
                // completes after this, and an error from either query reaches the subscriber in
                // AppWidgetsManager.
                for(int appWidgetId : appWidgetIds) {
                    updateWidget(appWidgetId, data);
                }
            }
        })
        .ignoreElements();
    }

    /**
     * Load the show images.
     *
     * @param data
     * @return
     */
    private Observable fetchShowImages(final WidgetData data) {
        // flatMap loads every show's image concurrently. putImage mutates the shared WidgetData
        // and returns it, so the last emission carries every stored bitmap. With an empty show
        // list, defaultIfEmpty still passes data on, so lastElement does not end the chain empty
        // and the second render still happens.
        return Observable.fromIterable(data.shows)
            .flatMap(new Function() {
                public ObservableSource apply(Object object) {
                    final Show show = (Show) object;

                    // A failed load yields data unchanged, so one missing image leaves that show
                    // on its title-and-colour fallback instead of failing the whole update.
                    return fetchImage(show.getImageOriginalUrl())
                        .map(new Function() {
                            public WidgetData apply(Object bitmap) {
                                return data.putImage(show, (Bitmap) bitmap);
                            }
                        })
                        .onErrorReturnItem(data);
                }
            })
            .defaultIfEmpty(data)
            .lastElement()
            .toObservable();
    }

    /**
     * Load the episode images.
     *
     * @param data
     * @return
     */
    private Observable fetchEpisodeImages(final WidgetData data) {
        // Same pattern as fetchShowImages for the offline episodes; a missing bitmap leaves the
        // placeholder cover in place.
        return Observable.fromIterable(data.episodes)
            .flatMap(new Function() {
                public ObservableSource apply(Object object) {
                    final Episode episode = (Episode) object;

                    return fetchImage(episode.getImageOriginalUrl())
                        .map(new Function() {
                            public WidgetData apply(Object bitmap) {
                                return data.putImage(episode, (Bitmap) bitmap);
                            }
                        })
                        .onErrorReturnItem(data);
                }
            })
            .defaultIfEmpty(data)
            .lastElement()
            .toObservable();
    }

    /**
     * Render the given data into the widget.
     *
     * @param appWidgetId
     * @param data
     */
    private void updateWidget(int appWidgetId, WidgetData data) {
        LOGGER.info("Updating widget " + appWidgetId);

        // A new RemoteViews is built on every render and applied whole, so each call must set
        // every view it relies on.
        RemoteViews remoteViews = new RemoteViews(_context.getPackageName(), R.layout.widget_single);

        // Fill with empty state
        hydrateEmpty("newswidget", remoteViews);

        // Toggle loading
        remoteViews.setViewVisibility(R.id.widget_loading_container, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_empty_container, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_shows_container, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_episodes_container, View.GONE);

        // When both lists are null, only the loading view is shown; any other case hides it and
        // goes on to the content.
        if(data.shows == null && data.episodes == null) {
            apply(appWidgetId, remoteViews);
            return;
        } else {
            remoteViews.setViewVisibility(R.id.widget_loading_container, View.GONE);
        }

        // With neither shows nor episodes, only the empty view with its explore button is shown.
        if (data.shows.isEmpty() && data.episodes.isEmpty()) {
            remoteViews.setViewVisibility(R.id.widget_empty_container, View.VISIBLE);
            apply(appWidgetId, remoteViews);
            return;
        } else {
            remoteViews.setViewVisibility(R.id.widget_empty_container, View.GONE);
        }

        if (data.shows.isEmpty()) {
            remoteViews.setViewVisibility(R.id.widget_shows_container, View.GONE);
        } else {
            // All six slots are called; those past the end of the list hide themselves. For
            // example, with four shows, slots 5 and 6 are hidden.
            _hydrateShow(data, 0, remoteViews, R.id.widget_shows_1, R.id.widget_shows_1_image, R.id.widget_shows_1_text, REQUEST_OPEN_SHOW[0]);
            _hydrateShow(data, 1, remoteViews, R.id.widget_shows_2, R.id.widget_shows_2_image, R.id.widget_shows_2_text, REQUEST_OPEN_SHOW[1]);
            _hydrateShow(data, 2, remoteViews, R.id.widget_shows_3, R.id.widget_shows_3_image, R.id.widget_shows_3_text, REQUEST_OPEN_SHOW[2]);
            _hydrateShow(data, 3, remoteViews, R.id.widget_shows_4, R.id.widget_shows_4_image, R.id.widget_shows_4_text, REQUEST_OPEN_SHOW[3]);
            _hydrateShow(data, 4, remoteViews, R.id.widget_shows_5, R.id.widget_shows_5_image, R.id.widget_shows_5_text, REQUEST_OPEN_SHOW[4]);
            _hydrateShow(data, 5, remoteViews, R.id.widget_shows_6, R.id.widget_shows_6_image, R.id.widget_shows_6_text, REQUEST_OPEN_SHOW[5]);

            remoteViews.setViewVisibility(R.id.widget_shows_container, View.VISIBLE);
        }

        if (data.episodes.isEmpty()) {
            remoteViews.setViewVisibility(R.id.widget_episodes_container, View.GONE);
        } else {
            // Three episode slots; with one offline episode, _hydrateEpisode hides slots 2 and 3.
            _hydrateEpisode(
                data, 0,
                remoteViews,
                R.id.widget_episode_1,
                R.id.widget_episode_1_image,
                R.id.widget_episode_1_title,
                R.id.widget_episode_1_show,
                REQUEST_OPEN_EPISODE[0]
            );

            _hydrateEpisode(
                data, 1,
                remoteViews,
                R.id.widget_episode_2,
                R.id.widget_episode_2_image,
                R.id.widget_episode_2_title,
                R.id.widget_episode_2_show,
                REQUEST_OPEN_EPISODE[1]
            );

            _hydrateEpisode(
                data, 2,
                remoteViews,
                R.id.widget_episode_3,
                R.id.widget_episode_3_image,
                R.id.widget_episode_3_title,
                R.id.widget_episode_3_show,
                REQUEST_OPEN_EPISODE[2]
            );

            remoteViews.setViewVisibility(R.id.widget_episodes_container, View.VISIBLE);
        }

        // Hydrate faders
        hydrateFader(
            remoteViews,
            R.id.widget_shows_fader,
            getWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
            (getDimensionInDp(R.dimen.widget_image_show_size) + getDimensionInDp(R.dimen.widget_default_horizontal_margin) * 2) * data.shows.size()
        );

        // Pushes the finished views to that one widget ID through AppWidgetManager.
        apply(appWidgetId, remoteViews);
    }

    /**
     * Render the show at the given index, or hide its slot.
     *
     * @param data
     * @param index
     * @param remoteViews
     * @param showContainerId
     * @param showImageId
     * @param showTextId
     * @param requestCode
     */
    private void _hydrateShow(
        WidgetData data,
        int index,
        RemoteViews remoteViews,
        int showContainerId,
        int showImageId,
        int showTextId,
        int requestCode
    ) {
        // For an index past the list, the slot's image view is hidden and nothing else is set.
        if(data.shows.size() <= index) {
            remoteViews.setViewVisibility(showImageId, View.GONE);
            return;
        }

        remoteViews.setViewVisibility(showImageId, View.VISIBLE);

        Show show = (Show) data.shows.get(index);
        Bitmap image = (Bitmap) data.showImages.get(show);

        // Title text appears only while no bitmap is stored. Once the image has loaded, the text
        // is cleared and the background colour set to 0 (transparent), leaving just the image.
        remoteViews.setTextViewText(showTextId, image == null ? show.getTitle() : null);
        // ColorPalette picks the fallback colour from the show ID.
        RemoteViewsHelper.setBackgroundColor(remoteViews, showImageId, image == null ? ColorPalette.getMaterialColor(_context, show.getShowId()) : 0);
        remoteViews.setImageViewBitmap(showImageId, image);
        // Tapping opens the show's deep link; for example, ID 42 gives the query /show/42.
        remoteViews.setOnClickPendingIntent(
            showImageId,
            createPendingIntent("newswidget", requestCode, "/show/" + show.getShowId())
        );
    }

    /**
     * Render the episode at the given index, or hide its slot.
     *
     * @param data
     * @param index
     * @param remoteViews
     * @param episodeContainerId
     * @param episodeImageId
     * @param episodeTitleId
     * @param showTitleId
     * @param requestCode
     */
    private void _hydrateEpisode(
        WidgetData data,
        int index,
        RemoteViews remoteViews,
        int episodeContainerId,
        int episodeImageId,
        int episodeTitleId,
        int showTitleId,
        int requestCode
    ) {
        if(data.episodes.size() <= index) {
            remoteViews.setViewVisibility(episodeContainerId, View.GONE);
            return;
        }

        remoteViews.setViewVisibility(episodeContainerId, View.VISIBLE);

        Episode episode = (Episode) data.episodes.get(index);
        Bitmap image = (Bitmap) data.episodeImages.get(episode);

        // Episode slots always get an ID-based colour behind the image, whether or not the bitmap
        // loaded.
        RemoteViewsHelper.setBackgroundColor(remoteViews, episodeImageId, ColorPalette.getMaterialColor(_context, episode.getEpisodeId()));

        if(image == null) {
            remoteViews.setImageViewResource(episodeImageId, R.drawable.placeholder_episode_cover);
        } else {
            remoteViews.setImageViewBitmap(episodeImageId, image);
        }

        remoteViews.setTextViewText(episodeTitleId, episode.getTitle());
        // The show name is left empty when the episode has no show attached.
        remoteViews.setTextViewText(showTitleId, episode.getShow() != null ? episode.getShow().getTitle() : null);
        // Episode links pass autoplay=false; for example, ID 7 gives /episode/7?autoplay=false.
        remoteViews.setOnClickPendingIntent(
            episodeContainerId,
            createPendingIntent("newswidget", requestCode, "/episode/" + episode.getEpisodeId() + "?autoplay=false")
        );
    }

    /**
     * Link the empty state button to the explore page.
     *
     * @param route
     * @param remoteViews
     */
    private void hydrateEmpty(String route, RemoteViews remoteViews) {
        // createPendingIntent uses the route as the referrer scheme.
        remoteViews.setOnClickPendingIntent(
            R.id.widget_empty_button,
            createPendingIntent(route, REQUEST_OPEN_EXPLORE, "/explore")
        );
    }

    /**
     * Show the fader only when the content is wider than the viewport.
     *
     * @param remoteViews
     * @param viewId
     * @param viewportWidth
     * @param contentWidth
     */
    private void hydrateFader(RemoteViews remoteViews, int viewId, int viewportWidth, int contentWidth) {
        // contentWidth is each show's image size plus both margins, in dp, times the number of
        // shows, compared with the widget's minimum width in dp. With 64 dp images and 8 dp
        // margins, six shows need 480 dp, so a 320 dp wide widget shows the fader.
        remoteViews.setViewVisibility(viewId, contentWidth > viewportWidth ? View.VISIBLE : View.GONE);
    }

    /**
     * Convert a dimension resource from pixels to dp.
     *
     * @param resourceId
     * @return
     */
    private int getDimensionInDp(int resourceId) {
        // Divides the pixel size by screen density and rounds, so it can be compared with the dp
        // widths in the widget options; for example, 168 px at density 2.625 gives 64 dp.
        return Math.round(getResources().getDimensionPixelSize(resourceId) / getResources().getDisplayMetrics().density);
    }

    /**
     * Mutable holder shared by every stage of one update. Its image maps are keyed by the same
     * Show and Episode objects held in the lists, which is how the hydrate methods find the
     * bitmaps.
     */
    private static class WidgetData {
        public List episodes;
        public List shows;
        public Map episodeImages;
        public Map showImages;

        /**
         * Both maps start empty, so the first render finds no bitmaps.
         */
        public WidgetData(List episodes, List shows) {
            this.episodes = episodes;
            this.shows = shows;
            this.episodeImages = new HashMap();
            this.showImages = new HashMap();
        }

        /**
         * Returns this, so the map steps in the image streams all pass on the same holder.
         */
        public WidgetData putImage(Episode episode, Bitmap bitmap) {
            episodeImages.put(episode, bitmap);
            return this;
        }

        public WidgetData putImage(Show show, Bitmap bitmap) {
            showImages.put(show, bitmap);
            return this;
        }
    }

}
