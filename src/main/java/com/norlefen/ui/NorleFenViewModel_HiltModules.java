/*
 * Contributes NorleFenViewModel to Hilt through two nested Dagger modules. One module binds the
 * instance into the ViewModel map, and the other adds its name to the key set.
 */
package com.norlefen.ui;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers NorleFenViewModel under its fully qualified class name.
 */
public final class NorleFenViewModel_HiltModules {
  private NorleFenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The parameter is the concrete view model, which Dagger supplies and then exposes under the
     * ViewModel type in the map.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.norlefen.ui.NorleFenViewModel")
    public abstract ViewModel binds(NorleFenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.norlefen.ui.NorleFenViewModel";
    }
  }
}
