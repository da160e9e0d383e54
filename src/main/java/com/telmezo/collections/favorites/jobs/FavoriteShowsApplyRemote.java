/*
 * Sync job whose completion hook receives the added, updated and removed favorites produced by the
 * base class. The hook records the sync time and then publishes at most one state-change event per
 * kind, in the order added, updated, removed. For added and updated entries, it copies each
 * favorite's creation time and notifications flag onto its Show before publishing, so listeners
 * can read them through FavoriteShowStateChangeEvent.getShow. The payload persists only the full
 * flag, which fromPayload restores.
 */
package com.telmezo.collections.favorites.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteShowsApplyRemote extends AbstractApplyRemoteJob<FavoriteShow> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsApplyRemote.class);
	
    public FavoriteShowsApplyRemote(
        User user, 
        ApiToken apiToken,
    	FavoriteShowsRepository repository,
    	PreferencesManager preferences,
    	EventBus bus,
    	boolean full
    ) {
		super(user, apiToken, bus, repository, preferences, full);
    }
    
	@Override
	protected void _onJobCompleted(
		EventBus bus, PreferencesManager preferences, 
		List<FavoriteShow> added, List<Pair<FavoriteShow, FavoriteShow>> updated, List<FavoriteShow> removed
	) {
        // The last-sync time is stored in epoch milliseconds before any event is published. It is
        // written even when all three lists are empty.
        preferences.setLastSyncFavorites(new Date().getTime());
        
        // Notify favorited shows added
        {
        	List<Show> list = new ArrayList<Show>();
			for (FavoriteShow favorite : added) {
				Show show = favorite.getShow();
				// These fields are set on the Show instance that goes into the event, and that
				// same instance also stays referenced by the favorite.
				show.setFavoritedAt(favorite.getCreatedAt());
				show.setNotificationsEnabled(favorite.isNotificationsEnabled());
				
				list.add(show);
			}
			
			// An empty list publishes nothing, so listeners never receive an event without shows.
			if (!list.isEmpty()) {
		        bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.added(list));
			}
		}

        // Notify favorited shows updated
        {
        	List<Show> list = new ArrayList<Show>();
			for (Pair<FavoriteShow, FavoriteShow> pair : updated) {
				// Only the second element of each pair is read. The first element plays no part in
				// the published show or its fields.
				Show show = pair.second.getShow();
				show.setFavoritedAt(pair.second.getCreatedAt());
				show.setNotificationsEnabled(pair.second.isNotificationsEnabled());
				
				list.add(show);
			}
			
			if (!list.isEmpty()) {
		        bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.updated(list));
			}
		}

        // Notify favorited shows removed
        {
        	List<Show> list = new ArrayList<Show>();
			for (FavoriteShow favorite : removed) {
				// A removed favorite is published as a new Show built only from the favorite's id,
				// with no other fields set. Listeners must therefore match removals by id, as
				// getShow does with equalsById.
				list.add(new Show(favorite.getId()));
			}
			
			if (!list.isEmpty()) {
		        bus.publish(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, FavoriteShowStateChangeEvent.removed(list));
			}
		}
    }
    
	public String getName() {
		return "apply_remote";
	}

	@Override
	public String toString() {
		// Shows the user id and the full flag, for example "{ FavoriteShowsApplyRemote user_id: 5
		// (flag full: true) }".
		return "{ FavoriteShowsApplyRemote user_id: " + getUserId() + " (flag full: " + isFull() + ") }";
	}

	@Override
	public JSONObject toPayload() {
		try {
			JSONObject payload = new JSONObject();
			// The payload holds only the full flag, written by the base class's helper and read
			// back by flagFromPayload in fromPayload.
			_flagToPayload(payload);
			return payload;
		} catch (JSONException e) {
			LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * A JSONException while reading the flag is logged and gives null, so no job is built.
	 */
	public static FavoriteShowsApplyRemote fromPayload(User user, ApiToken apiToken, FavoriteShowsRepository repository, PreferencesManager preferencesManager, EventBus bus, JSONObject payload) {
		try {
			return new FavoriteShowsApplyRemote(
				user, 
				apiToken, 
				repository, 
				preferencesManager, 
				bus, 
				AbstractApplyRemoteJob.flagFromPayload(payload)
			);
		} catch (JSONException e) {
			LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
		}
		
		return null;
	}
	
}
