/*
 * Registers HomeViewModel with Hilt in two parts: BindsModule puts the injected HomeViewModel into
 * a view-model map under its class-name string, and KeyModule adds that same string to a key set.
 */
package com.norlefen.ui.tabs.home;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.norlefen.ui.tabs.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match the StringKey in BindsModule exactly so the key set and the map refer to
      // the same entry.
      return "com.norlefen.ui.tabs.home.HomeViewModel";
    }
  }
}
