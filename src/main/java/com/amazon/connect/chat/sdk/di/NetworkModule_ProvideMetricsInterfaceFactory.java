/*
 * Obtains a MetricsInterface by passing a RetrofitBuilder to
 * NetworkModule.INSTANCE.provideMetricsInterface. Like the attachments interface, it is built from
 * the RetrofitBuilder type and is one of the two inputs to the APIClient factory.
 */
package com.amazon.connect.chat.sdk.di;

import net.RetrofitBuilder;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.api.MetricsInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideMetricsInterfaceFactory implements Factory<MetricsInterface> {
  private final Provider<RetrofitBuilder> retrofitBuilderProvider;

  public NetworkModule_ProvideMetricsInterfaceFactory(
      Provider<RetrofitBuilder> retrofitBuilderProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public MetricsInterface get() {
    // The builder is fetched from its Provider on every call, so nothing ties two results to the
    // same builder object unless that Provider does.
    return provideMetricsInterface(retrofitBuilderProvider.get());
  }

  public static NetworkModule_ProvideMetricsInterfaceFactory create(
      Provider<RetrofitBuilder> retrofitBuilderProvider) {
    return new NetworkModule_ProvideMetricsInterfaceFactory(retrofitBuilderProvider);
  }

  public static MetricsInterface provideMetricsInterface(RetrofitBuilder retrofitBuilder) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMetricsInterface(retrofitBuilder));
  }
}
