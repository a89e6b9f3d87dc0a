/*
 * Supplies a ConnectionDetailsProvider from ChatModule.INSTANCE with no inputs. The factory holds
 * no state, so one factory object is kept in InstanceHolder, and create() returns that same object
 * every time.
 */
package com.amazon.connect.chat.sdk.di;

import com.amazon.connect.chat.sdk.provider.ConnectionDetailsProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChatModule_ProvideConnectionDetailsProviderFactory implements Factory<ConnectionDetailsProvider> {
  @Override
  public ConnectionDetailsProvider get() {
    return provideConnectionDetailsProvider();
  }

  public static ChatModule_ProvideConnectionDetailsProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectionDetailsProvider provideConnectionDetailsProvider() {
    // A null from the module method raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideConnectionDetailsProvider());
  }

  /**
   * The holder sets INSTANCE only on first access through create(), and JVM class initialization
   * makes that one-time setup thread-safe.
   */
  public static final class InstanceHolder {
    private static final ChatModule_ProvideConnectionDetailsProviderFactory INSTANCE = new ChatModule_ProvideConnectionDetailsProviderFactory();

    private InstanceHolder() {}
  }
}
