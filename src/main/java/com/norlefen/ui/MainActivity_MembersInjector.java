/*
 * Fills MainActivity's repository fields after the activity already exists. injectMembers asks
 * each stored provider for an instance and assigns it through the static helpers, which write the
 * fields directly. For that direct write to compile, those fields cannot be private and must be
 * visible within this package.
 */
package com.norlefen.ui;

import com.norlefen.data.repository.app.AppRepositoryInterface;
import com.norlefen.data.repository.facts.FactsRepositoryInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<FactsRepositoryInterface> factsRepositoryProvider;

  private final Provider<AppRepositoryInterface> appRepositoryProvider;

  public MainActivity_MembersInjector(Provider<FactsRepositoryInterface> factsRepositoryProvider,
      Provider<AppRepositoryInterface> appRepositoryProvider) {
    this.factsRepositoryProvider = factsRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<FactsRepositoryInterface> factsRepositoryProvider,
      Provider<AppRepositoryInterface> appRepositoryProvider) {
    return new MainActivity_MembersInjector(factsRepositoryProvider, appRepositoryProvider);
  }

  /**
   * The facts repository is set before the app repository. The providers are asked again on each
   * call, so nothing from an earlier injection is reused here.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectFactsRepository(instance, factsRepositoryProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a repository can assign it without going through a
   * provider.
   */
  public static void injectFactsRepository(MainActivity instance,
      FactsRepositoryInterface factsRepository) {
    instance.factsRepository = factsRepository;
  }

  public static void injectAppRepository(MainActivity instance,
      AppRepositoryInterface appRepository) {
    instance.appRepository = appRepository;
  }
}
