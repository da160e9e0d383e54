package com.telmezo.android.radio.share.content;

import com.telmezo.android.radio.config.RadioAppConfig;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ShareClickBuilder.ShareRouteBuilder}.
 */
public abstract class ShareClickBuilder_ShareRouteBuilder_MembersInjector implements MembersInjector<ShareClickBuilder.ShareRouteBuilder> {
  public static void inject_appConfig(ShareClickBuilder.ShareRouteBuilder instance,
      RadioAppConfig _appConfig) {
    instance._appConfig = _appConfig;
  }
}
