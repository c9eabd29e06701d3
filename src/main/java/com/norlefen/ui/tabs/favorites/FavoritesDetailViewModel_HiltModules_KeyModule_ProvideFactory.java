/*
 * Supplies the FavoritesDetailViewModel key string as a Dagger Factory. It forwards to
 * KeyModule.provide() and throws if that returns null.
 */
package com.norlefen.ui.tabs.favorites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoritesDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns the same lazily created instance on every call, because the factory holds no state.
   */
  public static FavoritesDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FavoritesDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FavoritesDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
