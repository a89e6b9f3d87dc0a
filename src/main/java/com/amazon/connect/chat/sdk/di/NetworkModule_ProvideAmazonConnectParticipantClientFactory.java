/*
 * Supplies an AmazonConnectParticipantClient with no inputs from NetworkModule.INSTANCE. The
 * factory holds no state, so a single instance of it is kept in InstanceHolder and returned by
 * every create() call.
 */
package com.amazon.connect.chat.sdk.di;

import com.amazonaws.services.connectparticipant.AmazonConnectParticipantClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideAmazonConnectParticipantClientFactory implements Factory<AmazonConnectParticipantClient> {
  @Override
  public AmazonConnectParticipantClient get() {
    return provideAmazonConnectParticipantClient();
  }

  public static NetworkModule_ProvideAmazonConnectParticipantClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmazonConnectParticipantClient provideAmazonConnectParticipantClient() {
    // Each call reaches the module method again; this class does not cache the client it returns,
    // and a null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAmazonConnectParticipantClient());
  }

  public static final class InstanceHolder {
    private static final NetworkModule_ProvideAmazonConnectParticipantClientFactory INSTANCE = new NetworkModule_ProvideAmazonConnectParticipantClientFactory();

    private InstanceHolder() {}
  }
}
