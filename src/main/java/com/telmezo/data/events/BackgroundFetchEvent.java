package com.telmezo.data.events;

/**
 * The system gave the app time to refresh its data in the background.
 */
public class BackgroundFetchEvent {
}
