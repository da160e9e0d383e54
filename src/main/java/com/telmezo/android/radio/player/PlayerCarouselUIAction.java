/*
 * Enumerates UI actions for the carousel; its single constant requests a scroll to the selected
 * page.
 */
package com.telmezo.android.radio.player;

public enum PlayerCarouselUIAction {
    ScrollToSelectedPage
}
