/*
 * Builds an AttachmentsManager from a Context, an AWSClient and an APIClient by passing them to
 * NetworkModule.INSTANCE.provideAttachmentsManager. The three Providers are stored at construction
 * and resolved in that order on every get(). The resulting manager is one of the seven inputs of
 * the ChatService factory. It draws on both network chains in this package: the AWSClient chain
 * from the participant client and the APIClient chain from RetrofitBuilder.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import android.content.Context;

import com.amazon.connect.chat.sdk.network.AWSClient;
import com.amazon.connect.chat.sdk.network.api.APIClient;
import com.amazon.connect.chat.sdk.repository.AttachmentsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideAttachmentsManagerFactory implements Factory<AttachmentsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AWSClient> awsClientProvider;

  private final Provider<APIClient> apiClientProvider;

  public NetworkModule_ProvideAttachmentsManagerFactory(Provider<Context> contextProvider,
      Provider<AWSClient> awsClientProvider, Provider<APIClient> apiClientProvider) {
    this.contextProvider = contextProvider;
    this.awsClientProvider = awsClientProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AttachmentsManager get() {
    // If any Provider throws, the later ones are not asked and no manager is built.
    return provideAttachmentsManager(contextProvider.get(), awsClientProvider.get(), apiClientProvider.get());
  }

  public static NetworkModule_ProvideAttachmentsManagerFactory create(
      Provider<Context> contextProvider, Provider<AWSClient> awsClientProvider,
      Provider<APIClient> apiClientProvider) {
    return new NetworkModule_ProvideAttachmentsManagerFactory(contextProvider, awsClientProvider, apiClientProvider);
  }

  public static AttachmentsManager provideAttachmentsManager(Context context, AWSClient awsClient,
      APIClient apiClient) {
    // A null result is turned into NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAttachmentsManager(context, awsClient, apiClient));
  }
}
