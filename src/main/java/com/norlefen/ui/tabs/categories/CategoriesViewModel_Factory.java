/*
 * Creates CategoriesViewModel instances. get() asks the stored facts repository provider for an
 * instance and passes it to newInstance, which calls the constructor. Each get() yields a new view
 * model.
 */
package com.norlefen.ui.tabs.categories;

import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  public CategoriesViewModel_Factory(Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    this.factsRepositoryProvider = factsRepositoryProvider;
  }

  @Override
  public CategoriesViewModel get() {
    return newInstance(factsRepositoryProvider.get());
  }

  /**
   * Only stores the provider; no repository is requested until get() runs.
   */
  public static CategoriesViewModel_Factory create(
      Provider<FactsRepositoryInterface> factsRepositoryProvider) {
    return new CategoriesViewModel_Factory(factsRepositoryProvider);
  }

  public static CategoriesViewModel newInstance(FactsRepositoryInterface factsRepository) {
    return new CategoriesViewModel(factsRepository);
  }
}
