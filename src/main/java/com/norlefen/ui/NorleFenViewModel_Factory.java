/*
 * Supplies NorleFenViewModel to Dagger. get() resolves the app repository from the stored provider
 * and hands it to newInstance, which invokes the constructor.
 */
package com.norlefen.ui;

import com.norlefen.data.repository.app.AppRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new NorleFenViewModel on each get(). It depends only on the app repository.
 */
public final class NorleFenViewModel_Factory implements Factory<NorleFenViewModel> {
  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  public NorleFenViewModel_Factory(Provider<AppRepositoryInterface> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public NorleFenViewModel get() {
    return newInstance(appRepositoryProvider.get());
  }

  /**
   * Static entry point that only wraps the provider; the provider is not called until get() runs.
   */
  public static NorleFenViewModel_Factory create(
      Provider<AppRepositoryInterface> appRepositoryProvider) {
    return new NorleFenViewModel_Factory(appRepositoryProvider);
  }

  /**
   * Can be called directly when the repository is already at hand.
   */
  public static NorleFenViewModel newInstance(AppRepositoryInterface appRepository) {
    return new NorleFenViewModel(appRepository);
  }
}
