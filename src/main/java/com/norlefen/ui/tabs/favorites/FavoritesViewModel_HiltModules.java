/*
 * Registers FavoritesViewModel with Hilt through two Dagger modules. One module binds it into the
 * ViewModel map by class name, and the other contributes that name to the key set.
 */
package com.norlefen.ui.tabs.favorites;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.norlefen.ui.tabs.favorites.FavoritesViewModel")
    public abstract ViewModel binds(FavoritesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.norlefen.ui.tabs.favorites.FavoritesViewModel";
    }
  }
}
