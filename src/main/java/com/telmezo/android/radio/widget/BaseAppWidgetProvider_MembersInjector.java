/*
 * Injects the app widget provider's manager dependency.
 */
package com.telmezo.android.radio.widget;


import dagger.MembersInjector;

public abstract class BaseAppWidgetProvider_MembersInjector implements MembersInjector<BaseAppWidgetProvider> {

  public static void inject_manager(BaseAppWidgetProvider instance, AppWidgetsManager manager) {
    // Writes the manager straight into the provider's _manager field.
    instance._manager = manager;
  }
}
