/*
 * Supplies the Context bound under Hilt's ApplicationContext qualifier by passing the incoming
 * Context through ChatModule.INSTANCE.provideContext and rejecting a null result.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ChatModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<Context> appContextProvider;

  public ChatModule_ProvideContextFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Context get() {
    // The incoming Context is fetched on every call; nothing is cached here.
    return provideContext(appContextProvider.get());
  }

  public static ChatModule_ProvideContextFactory create(Provider<Context> appContextProvider) {
    return new ChatModule_ProvideContextFactory(appContextProvider);
  }

  public static Context provideContext(Context appContext) {
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideContext(appContext));
  }
}
