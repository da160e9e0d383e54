/*
 * Supplies the concrete database under a fixed name, at schema version 43 unless a caller passes
 * another, with the full set of table objects that DatabaseManager creates, upgrades and hands out
 * through getTable. Because the base class keeps tables in a LinkedHashMap, the order of the puts
 * below is the order in which tables are created and upgraded.
 */
package com.telmezo.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.tables.AudioLibraryAssets;
import com.telmezo.data.database.tables.ChannelEpisodes;
import com.telmezo.data.database.tables.Channels;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesAutodownloads;
import com.telmezo.data.database.tables.EpisodesBookmarks;
import com.telmezo.data.database.tables.EpisodesLikes;
import com.telmezo.data.database.tables.EpisodesOfflines;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.EpisodesReleases;
import com.telmezo.data.database.tables.Notifications;
import com.telmezo.data.database.tables.PlaybackQueue;
import com.telmezo.data.database.tables.PushNotifications;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.SearchSuggestions;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.database.tables.ShowsFavorite;
import com.telmezo.data.database.tables.ShowsOwned;
import com.telmezo.data.database.tables.ShowsSorting;
import com.telmezo.data.database.tables.ShowsSupported;
import com.telmezo.data.database.tables.deprecated.OfflineEpisodes;

import java.util.Map;

public class RadioDatabaseManager extends DatabaseManager
{
    public RadioDatabaseManager(Context context, EventBus eventBus)
    {
        // Default schema version; when an installed database has an older version, each table's
        // upgrade receives that version and this one, e.g. 42 and 43.
        this(context, eventBus, 43);
    }

    /**
     * Passing a version lower than the stored one leads SQLiteOpenHelper to onDowngrade, which
     * neither this class nor DatabaseManager overrides, so its default of throwing applies.
     */
    public RadioDatabaseManager(Context context, EventBus eventBus, int version)
    {
        super(context, eventBus, "TelmezoRadio", version);
    }

    @Override
    protected void _onConfigureTables(SQLiteDatabase db, Map tables) {
        // Every table receives the same db handle given to onConfigure and is keyed by its own
        // class, so getTable(Episodes.class) returns the Episodes instance built here.
        tables.put(Revisions.class, new Revisions(db));
        tables.put(QueuedJobs.class, new QueuedJobs(db));
        tables.put(Notifications.class, new Notifications(db));
        tables.put(PushNotifications.class, new PushNotifications(db));
        tables.put(Episodes.class, new Episodes(db));
        tables.put(EpisodesLikes.class, new EpisodesLikes(db));
        tables.put(EpisodesBookmarks.class, new EpisodesBookmarks(db));
        tables.put(EpisodesPlays.class, new EpisodesPlays(db));
        tables.put(EpisodesAutodownloads.class, new EpisodesAutodownloads(db));
        tables.put(EpisodesOfflines.class, new EpisodesOfflines(db));
        tables.put(EpisodesReleases.class, new EpisodesReleases(db));
        tables.put(Shows.class, new Shows(db));
        tables.put(ShowsFavorite.class, new ShowsFavorite(db));
        tables.put(ShowsSorting.class, new ShowsSorting(db));
        tables.put(ShowsSupported.class, new ShowsSupported(db));
        tables.put(ShowsOwned.class, new ShowsOwned(db));
        tables.put(SearchSuggestions.class, new SearchSuggestions(db));
        tables.put(PlaybackQueue.class, new PlaybackQueue(db));
        tables.put(AudioLibraryAssets.class, new AudioLibraryAssets(db));
        tables.put(Channels.class, new Channels(db));
        tables.put(ChannelEpisodes.class, new ChannelEpisodes(db));
        // Although it comes from the deprecated package, OfflineEpisodes is still registered, so
        // it is created on a fresh install and asked to upgrade with the rest.
        tables.put(OfflineEpisodes.class, new OfflineEpisodes(db));
    }
}
