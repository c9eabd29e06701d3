/*
 * Creates CategoryDetailViewModel instances from two repositories. get() obtains an
 * AppRepositoryInterface and a FactsRepositoryInterface from the providers stored at construction
 * and passes both to newInstance, which calls the constructor. Every get() builds a separate view
 * model, while create() only wraps the providers without querying them.
 */
package com.norlefen.ui.tabs.categories;

import com.norlefen.data.repository.app.AppRepositoryInterface;
import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDetailViewModel_Factory implements Factory<CategoryDetailViewModel> {
  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public CategoryDetailViewModel_Factory(Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  /**
   * Both providers are queried on every call, app repository first, in the order the constructor
   * expects.
   */
  @Override
  public CategoryDetailViewModel get() {
    return newInstance(appRepositoryProvider.get(), factsRepositoryProvider.get());
  }

  public static CategoryDetailViewModel_Factory create(
      Provider<AppRepositoryInterface> appRepositoryProvider,
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new CategoryDetailViewModel_Factory(appRepositoryProvider, factsRepositoryProvider);
  }

  public static CategoryDetailViewModel newInstance(AppRepositoryInterface appRepository,
      FactsRepositoryInterface factsRepository) {
    return new CategoryDetailViewModel(appRepository, factsRepository);
  }
}
