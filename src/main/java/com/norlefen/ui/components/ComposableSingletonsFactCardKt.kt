/*
 * Provides two shared, reusable composable icon contents: an outlined info icon described as fact
 * sources and a rounded share icon described as sharing the fact.
 */
package com.norlefen.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object ComposableSingletonsFactCardKt {
  /**
   * This is a mutable JVM field, so reassigning it changes what every reader of lambda_1 draws.
   */
  @JvmField
  public var lambda_1: @Composable() () -> Unit = @Composable {
        Icon(imageVector =Icons.Outlined.Info, contentDescription = "Fact sources")              // Text of the icon button
  }

  @JvmField
  public var lambda_2: @Composable() () -> Unit = @Composable {
        Icon(imageVector = Icons.Rounded.Share, contentDescription ="Share fact") // Text of the icon button
  }
}
