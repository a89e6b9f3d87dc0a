/*
 * Builds a WebSocketManager from a NetworkConnectionManager and a ConnectionDetailsProvider, both
 * resolved from Providers at get() time and passed to ChatModule.INSTANCE.provideWebSocketManager.
 * The ConnectionDetailsProvider type is also an input to the ChatService factory, so both objects
 * draw on the same binding. Whether they receive one shared instance is decided by how that
 * Provider is scoped, not here.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.NetworkConnectionManager;
import com.amazon.connect.chat.sdk.network.WebSocketManager;
import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChatModule_ProvideWebSocketManagerFactory implements Factory<WebSocketManager> {
  private final Provider<NetworkConnectionManager> networkConnectionManagerProvider;

  private final Provider<ConnectionDetailsProvider> connectionDetailsProvider;

  public ChatModule_ProvideWebSocketManagerFactory(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<ConnectionDetailsProvider> connectionDetailsProvider) {
    this.networkConnectionManagerProvider = networkConnectionManagerProvider;
    this.connectionDetailsProvider = connectionDetailsProvider;
  }

  @Override
  public WebSocketManager get() {
    // NetworkConnectionManager is resolved before ConnectionDetailsProvider because Java evaluates
    // arguments left to right.
    return provideWebSocketManager(networkConnectionManagerProvider.get(), connectionDetailsProvider.get());
  }

  public static ChatModule_ProvideWebSocketManagerFactory create(
      Provider<NetworkConnectionManager> networkConnectionManagerProvider,
      Provider<ConnectionDetailsProvider> connectionDetailsProvider) {
    return new ChatModule_ProvideWebSocketManagerFactory(networkConnectionManagerProvider, connectionDetailsProvider);
  }

  public static WebSocketManager provideWebSocketManager(
      NetworkConnectionManager networkConnectionManager,
      ConnectionDetailsProvider connectionDetailsProvider) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideWebSocketManager(networkConnectionManager, connectionDetailsProvider));
  }
}
