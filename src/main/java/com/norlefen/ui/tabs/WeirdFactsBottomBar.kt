/*
 * Draws the bottom navigation bar: a themed surface holding a sliding pill indicator and a row of
 * equally wide tab items. WeirdFactsBottomBar picks the current tab from the route, animates a
 * float tab index with a shared spring, and offsets the indicator by that index times the item
 * width. Each WeirdFactsBottomNavigationItem uses the same spec to animate its own selection
 * fraction, which it turns into an alpha. Until a text size has been settled, a hidden copy of the
 * longest title is laid out to size tabTextSize.
 */
package com.norlefen.ui.tabs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.norlefen.ui.theme.WeirdFactsTheme

/**
 * Used for both the bar's box and the item layout, so the indicator and the items share one
 * height.
 */
val bottomNavHeight: Dp = 64.dp

/**
 * A 50 percent corner radius turns each short side into a full semicircle, which gives the pill
 * shape.
 */
internal val BottomNavIndicatorShape = RoundedCornerShape(percent = 50)

/**
 * Insets the indicator by 4dp on each side, so it is 8dp narrower than its slot; that is the same
 * width the hidden title is measured at.
 */
internal val BottomNavigationItemPadding = Modifier.padding(horizontal = 4.dp, vertical = 4.dp)

/**
 * Font size shared by every tab title; null until a title had to shrink to fit.
 */
internal val tabTextSize: MutableState<TextUnit?> = mutableStateOf(null)

/**
 * One item of equal width per tab, with an indicator that slides to the current tab. A route that
 * is no tab (or none yet) shows [WeirdFactsTabs.HOME] as current.
 */
@Composable
fun WeirdFactsBottomBar(
    tabs: Array<WeirdFactsTabs>,
    currentRoute: String?,
    navigateToRoute: (String) -> Unit
) {
    // A null route, or one that matches no tab, falls back to HOME.
    val currentSection = tabs.firstOrNull { it.route == currentRoute } ?: WeirdFactsTabs.HOME
    val typographyButton = MaterialTheme.typography.button
    // Remembered, so the same spec instance drives the indicator and is passed to every item
    // across recompositions.
    val springSpec = remember { SpringSpec<Float>(dampingRatio = 0.8f, stiffness = 800f) }
    val selectedIndex = tabs.indexOf(currentSection).toFloat()
    // Starts at the current index, so the first frame shows the indicator in place without
    // sliding.
    val indicatorIndex = remember { Animatable(selectedIndex) }
    // Keyed on selectedIndex, so each tab change restarts the effect and cancels any run still in
    // progress.
    LaunchedEffect(selectedIndex, block = BottomNavIndicatorAnimation(indicatorIndex, selectedIndex, springSpec))

    Surface(
        color = WeirdFactsTheme.colors.bottomNav,
        contentColor = WeirdFactsTheme.colors.onBottomNav
    ) {
        BoxWithConstraints(Modifier.fillMaxWidth().height(bottomNavHeight)) {
            // Dp division: for example, 360dp across 3 tabs gives 120dp per item.
            val itemWidth = maxWidth / tabs.size
            // Reading indicatorIndex.value here recomposes the box on every animation frame. At
            // index 1.5 with 120dp items, the pill sits at 180dp.
            Box(
                BottomNavigationItemPadding
                    .offset(x = itemWidth * indicatorIndex.value)
                    .width(itemWidth)
                    .fillMaxHeight()
                    .background(WeirdFactsTheme.colors.bottomNavSelectedIconBackground, BottomNavIndicatorShape)
                    .border(1.dp, WeirdFactsTheme.colors.bottomNavSelectedIconBorder, BottomNavIndicatorShape)
            )
            val textStyle = remember { mutableStateOf(typographyButton) }
            // Once the listener marks the size as found, the hidden text leaves the composition
            // and is not measured again.
            val textSizeCalculated = remember { mutableStateOf(false) }
            if (!textSizeCalculated.value) {
                // The longest title, laid out hidden at an item's width, shrinks tabTextSize until it fits.
                Text(
                    text = tabs.map { stringResource(it.title).uppercase() }.maxBy { it.length },
                    modifier = Modifier.width(itemWidth - 8.dp).alpha(0f).clearAndSetSemantics {},
                    style = textStyle.value,
                    maxLines = 1,
                    softWrap = false,
                    onTextLayout = TabTextSizeLayoutListener(textStyle, textSizeCalculated)
                )
            }
            // A custom layout rather than a Row, so every child gets exactly the same width
            // whatever its content.
            Layout(
                content = { BottomBarItemsContent(tabs, currentSection, navigateToRoute, springSpec)() },
                modifier = Modifier.fillMaxWidth().height(bottomNavHeight)
            ) { measurables, constraints ->
                val width = constraints.maxWidth / measurables.size
                // Each item is forced to exactly width pixels and the full height. The integer
                // division above can leave pixels unused; for example, 1081px over 3 items gives
                // 360px each and leaves 1px empty at the right end.
                val placeables = measurables.map { it.measure(Constraints.fixed(width, constraints.maxHeight)) }
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Items sit side by side from the left edge, and item n starts at n times
                    // width.
                    placeables.forEachIndexed { index, placeable -> placeable.place(index * width, 0) }
                }
            }
        }
    }
}

/**
 * The icon above the title; the item fades in while it becomes selected.
 */
@Composable
fun WeirdFactsBottomNavigationItem(
    icon: @Composable () -> Unit,
    text: @Composable () -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
    animSpec: AnimationSpec<Float>,
    modifier: Modifier = Modifier
) {
    // Selected maps to 1 and unselected to 0 for the alpha animation.
    val target = if (selected) 1f else 0f
    // Starts at the target, so items show their final alpha on first composition.
    val selectionFraction = remember { Animatable(target) }
    LaunchedEffect(selected, block = BottomNavSelectionAnimation(selectionFraction, target, animSpec))
    // Alpha runs from 0.7 when unselected to 1.0 when selected, and is 0.85 halfway through the
    // animation. Role.Tab lets accessibility services announce the item as a tab.
    Column(
        modifier = modifier
            .selectable(selected = selected, onClick = onClick, role = Role.Tab)
            .alpha(0.7f + 0.3f * selectionFraction.value),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()
        text()
    }
}
