/*
 * Dagger module that builds the HTTP stack and the API clients on top of it. provideHttpClient
 * creates an OkHttpClient with an on-disk response cache and two interceptors. The client
 * providers each take that client plus values from RadioAppConfig. The two ApiClient providers
 * differ only in base URL; the second is bound under the "mobile" qualifier so both can coexist in
 * the graph.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.unsplash.data.UnsplashApiClient;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.LoggingInterceptor;
import com.telmezo.data.api.OfflineCacheInterceptor;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@Module
public class NetworkModule {

    @Provides
    OkHttpClient provideHttpClient(Context context) {
        // Both directories sit under the app cache directory, which the system may clear when
        // storage runs low.
        File httpCacheDir = new File(context.getCacheDir() + "/http_cache");
        File offlineCacheDir = new File(context.getCacheDir() + "/offline_cache");

        return new OkHttpClient.Builder()
                .followRedirects(false)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(
                        httpCacheDir,
                        10 * 1024 * 1024)) // 10 MB
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new OfflineCacheInterceptor(offlineCacheDir))
                .build();
    }

    @Provides
    ApiClient provideApiClient(OkHttpClient httpClient, RadioAppConfig appConfig, LocaleService localeService, EventBus bus) {
        return new ApiClient(
                httpClient,
                appConfig.getApiBaseUrl(),
                appConfig.getUserAgent(),
                appConfig.getApiAppId(),
                localeService,
                bus);
    }

    @Provides
    @Named("mobile")
    ApiClient provideMobileApiClient(OkHttpClient httpClient, RadioAppConfig appConfig, LocaleService localeService, EventBus bus) {
        return new ApiClient(
                httpClient,
                appConfig.getMobileApiBaseURL(),
                appConfig.getUserAgent(),
                appConfig.getApiAppId(),
                localeService,
                bus);
    }

    @Provides
    UnsplashApiClient provideUnsplashApiClient(OkHttpClient httpClient, RadioAppConfig appConfig) {
        return new UnsplashApiClient(
                httpClient,
                appConfig.getUnsplashApiBaseURL(),
                appConfig.getUserAgent());
    }
}
