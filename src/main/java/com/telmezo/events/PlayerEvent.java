package com.telmezo.events;

/**
 * Anything a player emits on its observe() stream.
 */
public interface PlayerEvent {
}
