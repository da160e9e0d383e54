/*
 * Inherits all behaviour; its class name makes AppWidgetsManager choose SingleWidgetUpdater.
 */
package com.telmezo.android.radio.widget.single;

import com.telmezo.android.radio.widget.BaseAppWidgetProvider;

public class SingleWidgetProvider extends BaseAppWidgetProvider {

}
