/*
 * Builds a NetworkConnectionManager from a Context via
 * NetworkModule.INSTANCE.provideNetworkConnectionManager. Its output is an input to the
 * WebSocketManager factory, so a Context must be resolvable before any WebSocketManager can be
 * built.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import android.content.Context;

import com.amazon.connect.chat.sdk.network.NetworkConnectionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideNetworkConnectionManagerFactory implements Factory<NetworkConnectionManager> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideNetworkConnectionManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionManager get() {
    // The Context is resolved on every call and nothing is cached, so repeated get() calls run the
    // module method each time.
    return provideNetworkConnectionManager(contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkConnectionManagerFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkConnectionManagerFactory(contextProvider);
  }

  public static NetworkConnectionManager provideNetworkConnectionManager(Context context) {
    // A null result becomes NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkConnectionManager(context));
  }
}
