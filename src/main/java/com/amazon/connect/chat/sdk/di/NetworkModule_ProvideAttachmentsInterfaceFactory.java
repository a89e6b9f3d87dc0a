/*
 * Obtains an AttachmentsInterface by handing a RetrofitBuilder to
 * NetworkModule.INSTANCE.provideAttachmentsInterface. The RetrofitBuilder is fetched from its
 * Provider on each get() call, and the result feeds the APIClient factory.
 */
package com.amazon.connect.chat.sdk.di;

import net.RetrofitBuilder;

import inject.Provider;

import com.amazon.connect.chat.sdk.network.api.AttachmentsInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideAttachmentsInterfaceFactory implements Factory<AttachmentsInterface> {
  /**
   * Kept as a Provider so the builder is resolved at get() time rather than when this factory is
   * created.
   */
  private final Provider<RetrofitBuilder> retrofitBuilderProvider;

  public NetworkModule_ProvideAttachmentsInterfaceFactory(
      Provider<RetrofitBuilder> retrofitBuilderProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public AttachmentsInterface get() {
    return provideAttachmentsInterface(retrofitBuilderProvider.get());
  }

  public static NetworkModule_ProvideAttachmentsInterfaceFactory create(
      Provider<RetrofitBuilder> retrofitBuilderProvider) {
    return new NetworkModule_ProvideAttachmentsInterfaceFactory(retrofitBuilderProvider);
  }

  public static AttachmentsInterface provideAttachmentsInterface(
      RetrofitBuilder retrofitBuilder) {
    // A null from the module becomes NullPointerException, so the APIClient factory never receives
    // a null interface from this path.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAttachmentsInterface(retrofitBuilder));
  }
}
