/*
 * Builds an APIClient from a MetricsInterface and an AttachmentsInterface via
 * NetworkModule.INSTANCE.provideAPIClient. Both interface types are supplied in this package from
 * a RetrofitBuilder, and APIClient is an input to the MetricsManager and AttachmentsManager
 * factories. Together these form the chain RetrofitBuilder, then the interfaces, then APIClient,
 * then the managers.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.api.APIClient;
import com.amazon.connect.chat.sdk.network.api.AttachmentsInterface;
import com.amazon.connect.chat.sdk.network.api.MetricsInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideAPIClientFactory implements Factory<APIClient> {
  private final Provider<MetricsInterface> metricsInterfaceProvider;

  private final Provider<AttachmentsInterface> attachmentsInterfaceProvider;

  public NetworkModule_ProvideAPIClientFactory(
      Provider<MetricsInterface> metricsInterfaceProvider,
      Provider<AttachmentsInterface> attachmentsInterfaceProvider) {
    this.metricsInterfaceProvider = metricsInterfaceProvider;
    this.attachmentsInterfaceProvider = attachmentsInterfaceProvider;
  }

  @Override
  public APIClient get() {
    // The metrics interface is resolved before the attachments one, and each get() call asks both
    // Providers afresh.
    return provideAPIClient(metricsInterfaceProvider.get(), attachmentsInterfaceProvider.get());
  }

  public static NetworkModule_ProvideAPIClientFactory create(
      Provider<MetricsInterface> metricsInterfaceProvider,
      Provider<AttachmentsInterface> attachmentsInterfaceProvider) {
    return new NetworkModule_ProvideAPIClientFactory(metricsInterfaceProvider, attachmentsInterfaceProvider);
  }

  public static APIClient provideAPIClient(MetricsInterface metricsInterface,
      AttachmentsInterface attachmentsInterface) {
    // Rejects a null APIClient with NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAPIClient(metricsInterface, attachmentsInterface));
  }
}
