/*
 * Supplies the Context given to the constructor to the dependency graph, along with the objects
 * built from it. Both SharedPreferences files are opened from that context. PreferencesManager
 * takes the unqualified file and the one qualified @Named("encrypted"), and LocaleService then
 * takes that manager. No method has a scope annotation, so every injection point gets a new
 * manager or service.
 */
package com.telmezo.android.radio;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.network.NetworkService;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule {

    private final Context _context;

    public ContextModule(Context context) {
        _context = context;
    }

    @Provides
    Context provideContext() {
        return _context;
    }

    @Provides
    SharedPreferences provideSharedPreferences(Context context) {
        // This is the same file name and mode that the framework's default preferences use, so
        // both read one file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Provides
    @Named("encrypted")
    SharedPreferences provideEncryptedSharedPreferences(Context context) {
        // The file is separate from the one above, and the qualifier is what selects it.
        return context.getSharedPreferences(context.getPackageName() + "_encrypted_preferences", Context.MODE_PRIVATE);
    }

    @Provides
    PreferencesManager providePreferencesManager(EventBus bus, SharedPreferences clearPreferences, @Named("encrypted") SharedPreferences encryptedPreferences) {
        return new PreferencesManager(bus, clearPreferences, encryptedPreferences);
    }

    @Provides
    LocaleService provideLocaleService(Context context, EventBus bus, PreferencesManager preferencesManager) {
        return new LocaleService(context, bus, preferencesManager);
    }

    @Provides
    NetworkService provideNetworkService(Context context, EventBus bus) {
        return new NetworkService(context, bus);
    }
}
