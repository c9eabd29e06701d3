/*
 * Creates FavoritesDetailViewModel instances that depend on both repositories. get() fetches one
 * instance from each stored provider and forwards them to newInstance, which invokes the
 * constructor. The providers are set once in the constructor and reused for each get(), and every
 * call returns a new view model.
 */
package com.norlefen.ui.tabs.favorites;

import com.norlefen.data.repository.app.AppRepositoryInterface;
import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesDetailViewModel_Factory implements Factory<FavoritesDetailViewModel> {
  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public FavoritesDetailViewModel_Factory(Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  /**
   * The app repository is resolved before the facts repository, which matches the constructor's
   * parameter order.
   */
  @Override
  public FavoritesDetailViewModel get() {
    return newInstance(appRepositoryProvider.get(), factsRepositoryProvider.get());
  }

  public static FavoritesDetailViewModel_Factory create(
      Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new FavoritesDetailViewModel_Factory(appRepositoryProvider, factsRepositoryProvider);
  }

  public static FavoritesDetailViewModel newInstance(AppRepositoryInterface appRepository,
      FactsRepositoryInterface factsRepository) {
    return new FavoritesDetailViewModel(appRepository, factsRepository);
  }
}
