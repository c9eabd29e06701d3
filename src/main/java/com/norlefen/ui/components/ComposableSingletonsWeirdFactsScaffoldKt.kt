/*
 * Holds two empty composable lambdas, and invoking either draws nothing, so each serves as no-op
 * content.
 */
package com.norlefen.ui.components

import androidx.compose.runtime.Composable

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object ComposableSingletonsWeirdFactsScaffoldKt {
  @JvmField
  public var lambda_1: @Composable() () -> Unit = @Composable {  }

  @JvmField
  public var lambda_2: @Composable() () -> Unit = @Composable {  }
}
