package com.telmezo.data.appstate;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages the overall state of the app, merging the state
 * reported by multiple sources
 */
public class AppStateManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppStateManager.class);

    /**
     * The application state can be one of the following values:
     */
    public enum State {
        /**
         * The application is visible in foreground
         */
        FOREGROUND,

        /**
         * The application is active in background
         */
        BACKGROUND,

        /**
         * The application is not active
         */
        INACTIVE;
    }

    /**
     * The events bus
     */
    private final EventBus _bus;

    /**
     * The list of sources tracking the foreground state
     */
    private final LinkedList<AppStateSource> _foregroundSources;

    /**
     * The list of sources tracking the background state
     */
    private final LinkedList<AppStateSource> _backgroundSources;

    /**
     * The overall application state
     */
    private State _state;

    /**
     * Create a new instance
     */
    public AppStateManager(EventBus bus) {
        _bus = bus;
        _foregroundSources = new LinkedList<>();
        _backgroundSources = new LinkedList<>();
        // With no sources attached, the state starts and remains INACTIVE.
        _state = State.INACTIVE;
    }

    /**
     * Get whether the app is active (in foreground or background).
     */
    public boolean isAppActive() {
        return getState() != State.INACTIVE;
    }

    /**
     * Return the current state
     */
    public State getState() {
        return _state;
    }

    /**
     * Recompute the state
     */
    public void updateState() {
        // Foreground sources take precedence. The state is FOREGROUND whenever one is active, even
        // if background sources are active too.
        if (_hasActiveSource(_foregroundSources)) {
            _setState(State.FOREGROUND);
        } else if (_hasActiveSource(_backgroundSources)) {
            _setState(State.BACKGROUND);
        } else {
            _setState(State.INACTIVE);
        }
    }

    /**
     * Check if the provided list of sources has at least one active source.
     */
    private boolean _hasActiveSource(LinkedList<AppStateSource> sources) {
        for (AppStateSource source : sources) {
            if (source.isSourceActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set the state
     */
    private void _setState(State newState) {
        // Events are published only on real transitions, so repeated updateState calls with an
        // unchanged result stay silent.
        if (_state == newState) {
            return;
        }

        LOGGER.info("state changed to " + newState);

        State prevState = _state;
        _state = newState;

        // The event carries both the new and the previous state.
        _bus.publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.changed(newState, prevState));
    }

    /**
     * Add the provided source of app foreground events
     */
    public void addForegroundSource(AppStateSource source) {
        _foregroundSources.add(source);
        // The source is attached before updateState, so a source that is already active is
        // reflected immediately. The same source can be added twice, and nothing here ever removes
        // it.
        source.onAttached(this);
        updateState();
    }

    /**
     * Add the provided source of app background events
     */
    public void addBackgroundSource(AppStateSource source) {
        _backgroundSources.add(source);
        source.onAttached(this);
        updateState();
    }
}
