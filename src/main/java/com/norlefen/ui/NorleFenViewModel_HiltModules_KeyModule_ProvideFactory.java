/*
 * Supplies the NorleFenViewModel key string as a Dagger Factory. It delegates to
 * KeyModule.provide() and fails if that call returns null.
 */
package com.norlefen.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NorleFenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NorleFenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NorleFenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class puts off creating the shared instance until create() first touches it,
   * relying on the JVM's class initialization.
   */
  private static final class InstanceHolder {
    private static final NorleFenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NorleFenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
