/*
 * Wraps an AmazonConnectParticipantClient into an AWSClient through
 * NetworkModule.INSTANCE.provideAWSClient. The participant client arrives through a Provider, and
 * AWSClient is consumed by the ChatService and AttachmentsManager factories. This class therefore
 * sits between the no-input participant-client factory and those two consumers.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.AWSClient;
import com.amazonaws.services.connectparticipant.AmazonConnectParticipantClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideAWSClientFactory implements Factory<AWSClient> {
  private final Provider<AmazonConnectParticipantClient> connectParticipantClientProvider;

  public NetworkModule_ProvideAWSClientFactory(
      Provider<AmazonConnectParticipantClient> connectParticipantClientProvider) {
    this.connectParticipantClientProvider = connectParticipantClientProvider;
  }

  @Override
  public AWSClient get() {
    // The participant client is resolved only when an AWSClient is requested, not when this
    // factory is constructed.
    return provideAWSClient(connectParticipantClientProvider.get());
  }

  public static NetworkModule_ProvideAWSClientFactory create(
      Provider<AmazonConnectParticipantClient> connectParticipantClientProvider) {
    return new NetworkModule_ProvideAWSClientFactory(connectParticipantClientProvider);
  }

  public static AWSClient provideAWSClient(
      AmazonConnectParticipantClient connectParticipantClient) {
    // A null AWSClient from the module turns into NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAWSClient(connectParticipantClient));
  }
}
