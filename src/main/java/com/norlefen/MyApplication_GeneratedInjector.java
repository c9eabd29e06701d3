/*
 * Gives the root component the method that injects the application object.
 */
package com.norlefen;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
