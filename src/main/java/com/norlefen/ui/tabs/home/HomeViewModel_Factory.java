/*
 * Builds HomeViewModel instances for dependency injection: get pulls an app repository and a facts
 * repository from the two stored providers and passes them to newInstance, which calls the
 * constructor. create only wraps the providers, so no repository is fetched until get runs.
 */
package com.norlefen.ui.tabs.home;

import com.norlefen.data.repository.app.AppRepositoryInterface;
import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public HomeViewModel_Factory(Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Both providers are asked again on every call, app repository first; whether this yields
    // fresh repositories depends on how they are bound.
    return newInstance(appRepositoryProvider.get(), factsRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new HomeViewModel_Factory(appRepositoryProvider, factsRepositoryProvider);
  }

  public static HomeViewModel newInstance(AppRepositoryInterface appRepository,
      FactsRepositoryInterface factsRepository) {
    return new HomeViewModel(appRepository, factsRepository);
  }
}
