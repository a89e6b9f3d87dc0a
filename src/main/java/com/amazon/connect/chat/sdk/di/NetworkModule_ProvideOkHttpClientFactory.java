/*
 * Supplies a BinaryHttpClient with no inputs through NetworkModule.INSTANCE.provideOkHttpClient,
 * using one stateless factory object shared via InstanceHolder and returned by each create() call.
 */
package com.amazon.connect.chat.sdk.di;

import http.BinaryHttpClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<BinaryHttpClient> {
  @Override
  public BinaryHttpClient get() {
    return provideOkHttpClient();
  }

  public static NetworkModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BinaryHttpClient provideOkHttpClient() {
    // Each call runs the module method again, and a null return raises NullPointerException rather
    // than being handed to callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient());
  }

  public static final class InstanceHolder {
    private static final NetworkModule_ProvideOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOkHttpClientFactory();

    private InstanceHolder() {}
  }
}
