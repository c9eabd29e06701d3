/*
 * Registers FavoritesDetailViewModel with Hilt through two Dagger modules. BindsModule maps the
 * view model under its class name, and KeyModule adds the same name to the key set.
 */
package com.norlefen.ui.tabs.favorites;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FavoritesDetailViewModel_HiltModules {
  private FavoritesDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.norlefen.ui.tabs.favorites.FavoritesDetailViewModel")
    public abstract ViewModel binds(FavoritesDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.norlefen.ui.tabs.favorites.FavoritesDetailViewModel";
    }
  }
}
