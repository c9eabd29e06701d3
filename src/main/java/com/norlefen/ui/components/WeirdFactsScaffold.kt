/*
 * Wraps the Material Scaffold and Divider so screens get the theme's colours by default.
 */
package com.norlefen.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norlefen.ui.theme.WeirdFactsTheme

/**
 * A Material [Scaffold] in the theme's background colours; the bars are empty unless given.
 */
@Composable
fun WeirdFactsScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = ComposableSingletonsWeirdFactsScaffoldKt.lambda_1,
    bottomBar: @Composable () -> Unit = ComposableSingletonsWeirdFactsScaffoldKt.lambda_2,
    content: @Composable (PaddingValues) -> Unit
) {
    // contentColor sets the default colour for content drawn inside the scaffold, unless a child
    // sets its own.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        backgroundColor = WeirdFactsTheme.colors.background,
        contentColor = WeirdFactsTheme.colors.onBackground,
        content = content
    )
}

/**
 * A themed divider: the colour defaults to onSurface and can be overridden on each call.
 */
@Composable
fun WeirdFactsDivider(
    modifier: Modifier = Modifier,
    color: Color = WeirdFactsTheme.colors.onSurface
) {
    Divider(modifier = modifier, color = color)
}
