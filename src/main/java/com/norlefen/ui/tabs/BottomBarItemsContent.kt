/*
 * Renders one bottom-navigation item for each entry in tabs, as a composable lambda object. For
 * each tab, the icon and label colors animate between the theme's selected and unselected colors.
 * The label is the localized title, uppercased with the configuration's first locale. Its font
 * size comes from the shared tabTextSize, which TabTextSizeLayoutListener lowers when a label
 * overflows, or from the button typography when tabTextSize is null. A click calls navigateToRoute
 * with the tab's route.
 */
package com.norlefen.ui.tabs

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.SpringSpec
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.core.os.ConfigurationCompat

import com.norlefen.ui.theme.WeirdFactsTheme

import java.util.Locale

/**
 * Content of the bottom bar: one navigation item per tab.
 */
internal class BottomBarItemsContent(
    private val tabs: Array<WeirdFactsTabs>,
    private val currentSection: WeirdFactsTabs,
    private val navigateToRoute: (String) -> Unit,
    private val springSpec: SpringSpec<Float>
) : @Composable () -> Unit {
    @Composable
    private fun updateTabColors(section: WeirdFactsTabs): State<Color> {
        // Because the color is animated, changing currentSection fades each item's color from its
        // old value instead of switching at once.
        return animateColorAsState(
            if (section == currentSection) {
                WeirdFactsTheme.colors.bottomNavSelectedIcon
            } else {
                WeirdFactsTheme.colors.bottomNavUnselectedIcon
            }
        )
    }

    private val currentLocale: Locale
        @Composable
        get() {
            val configuration = LocalConfiguration.current
            val locales = ConfigurationCompat.getLocales(configuration)
            // An empty locale list gives null at index 0, so the JVM default locale is used.
            return locales[0] ?: Locale.getDefault()
        }

    @Composable
    override fun invoke() {
        // The locale is read once, inside composition, because the getter is composable.
        val locale = currentLocale
        for (section in tabs) {
            val selected = section === currentSection

            val currentColor = updateTabColors(section)

            // Uppercasing with the user's locale applies that locale's casing rules, such as
            // Turkish dotted i. The same string also serves as the icon's content description.
            val currentTabText = stringResource(section.title).uppercase(locale)
            // Remembering onClick with navigateToRoute and section as keys keeps the same click
            // lambda across recompositions until either key changes.
            WeirdFactsBottomNavigationItem(
                    icon = @Composable {
                            Icon(
                                section.icon,
                                contentDescription = currentTabText,
                                tint = currentColor.value
                            )
                    },
                    text = @Composable {
                        val typographyButton = MaterialTheme.typography.button
                        // A null tabTextSize means no smaller size has been computed yet, so the
                        // typography's button size is used.
                        val fontSizeTextUnit = tabTextSize.value ?: typographyButton.fontSize

                        Text(
                            text = currentTabText,
                            color = currentColor.value,
                            maxLines = 1,
                            style = typographyButton.copy(fontSize = fontSizeTextUnit)
                        )
                    },
                selected = selected,
                onClick = remember(navigateToRoute, section) {
                    { navigateToRoute(section.route) }
                },
                animSpec = springSpec,
                modifier = BottomNavigationItemPadding.clip(BottomNavIndicatorShape)
            )
        }
    }
}
