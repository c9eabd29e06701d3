/*
 * Builds MainActivityViewModel instances for Dagger. get() pulls one AppRepositoryInterface and
 * one FactsRepositoryInterface from the stored providers and passes them to newInstance, which
 * calls the constructor. The providers are fixed when the factory is built and are asked again on
 * every get(), so each call produces a new view model.
 */
package com.norlefen.ui;

import com.norlefen.data.repository.app.AppRepositoryInterface;
import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public MainActivityViewModel_Factory(Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  /**
   * Argument order matters: the app repository goes first and the facts repository second,
   * matching the constructor's parameters.
   */
  @Override
  public MainActivityViewModel get() {
    return newInstance(appRepositoryProvider.get(), factsRepositoryProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new MainActivityViewModel_Factory(appRepositoryProvider, factsRepositoryProvider);
  }

  public static MainActivityViewModel newInstance(AppRepositoryInterface appRepository,
      FactsRepositoryInterface factsRepository) {
    return new MainActivityViewModel(appRepository, factsRepository);
  }
}
