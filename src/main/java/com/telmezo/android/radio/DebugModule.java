/*
 * Each request gets a new LeakCanaryUtil built from the Application passed to the constructor,
 * because the method has no scope.
 */
package com.telmezo.android.radio;

import android.app.Application;

import com.telmezo.android.radio.leakcanary.LeakCanaryUtil;

import dagger.Module;
import dagger.Provides;

@Module
public class DebugModule {

    private final Application _application;

    public DebugModule(Application application) {
        _application = application;
    }

    @Provides
    LeakCanaryUtil provideLeakCanaryUtil() {
        return new LeakCanaryUtil(_application);
    }
}
