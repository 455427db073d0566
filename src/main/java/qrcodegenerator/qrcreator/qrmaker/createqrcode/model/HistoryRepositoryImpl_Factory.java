/*
 * Dagger factory for HistoryRepositoryImpl. create() wraps an Application provider, and each get()
 * takes the current Application from that provider and passes it to newInstance(), so this class
 * keeps no repository instance.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepositoryImpl_Factory implements Factory<HistoryRepositoryImpl> {
  public final Provider<Application> appProvider;

  public HistoryRepositoryImpl_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  public static HistoryRepositoryImpl_Factory create(Provider<Application> appProvider) {
    return new HistoryRepositoryImpl_Factory(appProvider);
  }

  /**
   * Builds the repository straight from an Application, without a provider.
   */
  public static HistoryRepositoryImpl newInstance(Application app) {
    return new HistoryRepositoryImpl(app);
  }

  @Override public HistoryRepositoryImpl get() {
    return newInstance(appProvider.get());
  }
}
