/*
 * Provides two back-arrow icon contents built from the same rounded arrow and description, where
 * the second one is drawn with a transparent tint.
 */
package com.norlefen.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object ComposableSingletonsFactTitleTopAppBarKt {
  @JvmField
  public var lambda_1: @Composable() () -> Unit = @Composable {
        Icon(imageVector = Icons.Rounded.ArrowBack, contentDescription = "Go Back")              // Text of the icon button
  }

  /**
   * The transparent tint hides the arrow, yet it still takes the icon's full size and keeps its
   * "Go Back" description.
   */
  @JvmField
  public var lambda_2: @Composable() () -> Unit = @Composable {
        Icon(imageVector = Icons.Rounded.ArrowBack, contentDescription = "Go Back",              // Text of the icon button
            tint = Color.Transparent)
  }
}
