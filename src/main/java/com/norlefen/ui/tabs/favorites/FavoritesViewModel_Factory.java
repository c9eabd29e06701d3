/*
 * Creates FavoritesViewModel instances. get() asks the stored facts repository provider for an
 * instance and passes it to newInstance, which calls the constructor. Each get() returns a new
 * view model.
 */
package com.norlefen.ui.tabs.favorites;

import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public FavoritesViewModel_Factory(Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  @Override
  public FavoritesViewModel get() {
    return newInstance(factsRepositoryProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new FavoritesViewModel_Factory(factsRepositoryProvider);
  }

  /**
   * Can be called directly with a repository instance, bypassing the provider.
   */
  public static FavoritesViewModel newInstance(FactsRepositoryInterface factsRepository) {
    return new FavoritesViewModel(factsRepository);
  }
}
