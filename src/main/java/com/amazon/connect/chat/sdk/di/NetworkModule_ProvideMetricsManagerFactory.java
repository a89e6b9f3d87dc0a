/*
 * Builds a MetricsManager from an APIClient via NetworkModule.INSTANCE.provideMetricsManager. The
 * manager is one of the ChatService factory's inputs, so the path runs from RetrofitBuilder to
 * MetricsInterface, then APIClient, then MetricsManager, then ChatService.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.api.APIClient;
import com.amazon.connect.chat.sdk.repository.MetricsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideMetricsManagerFactory implements Factory<MetricsManager> {
  private final Provider<APIClient> apiClientProvider;

  public NetworkModule_ProvideMetricsManagerFactory(Provider<APIClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MetricsManager get() {
    // The APIClient is resolved at call time; a failure there stops the module method from
    // running.
    return provideMetricsManager(apiClientProvider.get());
  }

  public static NetworkModule_ProvideMetricsManagerFactory create(
      Provider<APIClient> apiClientProvider) {
    return new NetworkModule_ProvideMetricsManagerFactory(apiClientProvider);
  }

  public static MetricsManager provideMetricsManager(APIClient apiClient) {
    // A null return raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMetricsManager(apiClient));
  }
}
