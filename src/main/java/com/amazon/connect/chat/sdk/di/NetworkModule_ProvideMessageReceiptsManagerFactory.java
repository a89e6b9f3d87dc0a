/*
 * Supplies a MessageReceiptsManager with no inputs from NetworkModule.INSTANCE, sharing one
 * stateless factory object through InstanceHolder; the manager is one of the inputs to the
 * ChatService factory.
 */
package com.amazon.connect.chat.sdk.di;

import com.amazon.connect.chat.sdk.repository.MessageReceiptsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideMessageReceiptsManagerFactory implements Factory<MessageReceiptsManager> {
  @Override
  public MessageReceiptsManager get() {
    return provideMessageReceiptsManager();
  }

  public static NetworkModule_ProvideMessageReceiptsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageReceiptsManager provideMessageReceiptsManager() {
    // No dependency is passed in, so everything the manager needs is decided inside the module
    // method; a null return raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMessageReceiptsManager());
  }

  public static final class InstanceHolder {
    private static final NetworkModule_ProvideMessageReceiptsManagerFactory INSTANCE = new NetworkModule_ProvideMessageReceiptsManagerFactory();

    private InstanceHolder() {}
  }
}
