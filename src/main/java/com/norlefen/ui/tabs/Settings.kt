/*
 * Shows a settings bottom sheet whose visibility is driven by a shared SettingsState. It has rows
 * that switch the dark and colored theme variants, open an external profile and share the app. On
 * each composition, Settings first reconciles the sheet's real state with the SettingsState flags,
 * then launches a show or hide. Each switch row keeps a local toggle seeded from the current theme
 * colors and combines it with the other theme setting through mapTheme. It reports the resulting
 * Theme through onThemeChange on every composition. The two link rows hand off to other apps
 * through Android intents.
 */
package com.norlefen.ui.tabs

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_TEXT
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat.startActivity
import com.norlefen.R
import com.norlefen.ui.theme.Theme
import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
@OptIn(ExperimentalMaterialApi::class)
fun Settings(
    modifier: Modifier = Modifier,
    settingsState: SettingsState,
    onThemeChange: (Theme) -> Unit
) {
    // Starts Hidden, so the sheet opens only when showAnimation becomes true.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // The sheet can be expanded by the state but already Hidden, for example after a swipe or
    // scrim tap. Clearing showAnimation then means a later request that sets it to true changes
    // the value, and so relaunches the show effect below.
    if (settingsState.isExpanded.value) {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            settingsState.showAnimation.value = false
        }
    }
    // This overwrites the previous value, so the check above must run first, because it depends on
    // what isExpanded was before this composition.
    settingsState.isExpanded.value = sheetState.currentValue != ModalBottomSheetValue.Hidden
    // Both effects use the same key but sit in different branches. Flipping showAnimation leaves
    // one branch and enters the other, which cancels the running effect and launches the new one.
    // Recompositions with an unchanged flag do not relaunch it.
    if (settingsState.showAnimation.value) {
        LaunchedEffect("animation") {
            sheetState.show()
        }
    } else {
        LaunchedEffect("animation") {
            sheetState.hide()
        }
    }
    // Read here because the click lambdas below are not composable and cannot read LocalContext
    // themselves.
    val localContext = LocalContext.current
    ModalBottomSheetLayout(
        sheetContent = {
            LazyColumn {
                // Both switch rows call onThemeChange whenever they compose, not only when
                // clicked.
                item { SwitchThemeRow(onThemeChange) }
                item { SwitchColoredModeRow(onThemeChange) }
                item {
                    ListItem(
                        modifier = Modifier
                            .clickable { instagramIntent(localContext) },
                        icon = {
                            Icon(
                                painter = painterResource(R.drawable.ig_logo),
                                tint = WeirdFactsTheme.colors.onBottomNav,
                                contentDescription = stringResource(R.string.find_us_on_instagram)
                            )
                        },
                        text = { Text(stringResource(R.string.find_us_on_instagram)) }
                    )
                }
                item {
                    ListItem(
                        modifier = Modifier
                            .clickable { shareAppIntent(localContext) },
                        icon = {
                            Icon(
                                Icons.Filled.Share,
                                tint = WeirdFactsTheme.colors.onBottomNav,
                                contentDescription = stringResource(R.string.share_app),
                            )
                        },
                        text = { Text(stringResource(R.string.share_app)) }
                    )
                }
            }
        },
        modifier = modifier,
        sheetState = sheetState,
        sheetBackgroundColor = WeirdFactsTheme.colors.bottomNav,
        sheetContentColor = WeirdFactsTheme.colors.onBottomNav,
        scrimColor = Color(0x52000000)
    ) {

    }
}

/**
 * remember has no keys, so the same SettingsState instance is kept for as long as this call site
 * stays in the composition.
 */
@Composable
@Stable
fun rememberSettingsState() = remember {
    SettingsState()
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun SwitchThemeRow(
    onThemeChange: (Theme) -> Unit
) {
    // Seeded once from the current theme. Without a remember key, later theme changes made
    // elsewhere do not reset this local value.
    var isDarkTheme by WeirdFactsTheme.colors.isDark.let { remember { mutableStateOf(it) } }
    // Runs on every composition. A click flips isDarkTheme, which recomposes this row, and this
    // call then sends the new theme. isColored falls back to the current theme through the
    // defaults of mapTheme.
    onThemeChange(mapTheme(isDark = isDarkTheme))
    ListItem(
        modifier = Modifier
            .clickable { isDarkTheme = !isDarkTheme },
        icon = {
            Icon(
                imageVector = Icons.Filled.Star,
                tint = WeirdFactsTheme.colors.onBottomNav,
                contentDescription = null
            )
        },
        text = {
            val isDark = WeirdFactsTheme.colors.isDark
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    text = stringResource(R.string.dark_theme),
                )
                // checked reads the theme's isDark, not the local toggle. The switch therefore
                // moves only after the new theme flows back through WeirdFactsTheme.colors.
                // onCheckedChange ignores the value it is passed and just flips the local state.
                Switch(
                    modifier = Modifier
                        .padding(start = 8.dp),
                    checked = isDark,
                    onCheckedChange = { isDarkTheme = !isDarkTheme },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                        uncheckedThumbColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                        uncheckedTrackColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                    )
                )
            }
        }
    )
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun SwitchColoredModeRow(
    onThemeChange: (Theme) -> Unit
) {
    // Same pattern as the dark row, but for the colored setting. The isDark value is taken from
    // the current theme.
    var isColored by WeirdFactsTheme.colors.isColored.let { remember { mutableStateOf(it) } }
    // Only isColored is passed, so the dark setting is preserved from the active theme.
    onThemeChange(mapTheme(isColored = isColored))
    ListItem(
        modifier = Modifier
            .clickable { isColored = !isColored },
        icon = {
            Icon(
                imageVector = Icons.Filled.Favorite,
                tint = WeirdFactsTheme.colors.onBottomNav,
                contentDescription = null
            )
        },
        text = {
            val isColoredTheme = WeirdFactsTheme.colors.isColored
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    text = stringResource(R.string.colored),
                )
                // Like the dark switch, it shows the applied theme's value, while the callback
                // flips the local toggle.
                Switch(
                    modifier = Modifier
                        .padding(start = 8.dp),
                    checked = isColoredTheme,
                    onCheckedChange = { isColored = !isColored },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                        uncheckedThumbColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                        uncheckedTrackColor = WeirdFactsTheme.colors.onPrimarySwitchColor,
                    )
                )
            }
        }
    )
}

/**
 * Defaults read the active theme, so each caller can change one setting and keep the other.
 * Example: isDark = true and isColored = false fail the first two branches and give DARK. Both
 * true falls through to DARK_COLORED.
 */
@Composable
private fun mapTheme(
    isDark: Boolean = WeirdFactsTheme.colors.isDark,
    isColored: Boolean = WeirdFactsTheme.colors.isColored,
): Theme = when {
    !isDark && !isColored -> Theme.LIGHT
    !isDark -> Theme.LIGHT_COLORED
    !isColored -> Theme.DARK
    else -> Theme.DARK_COLORED
}

/**
 * Asks the system to open the URL with whatever app handles ACTION_VIEW for it. The null argument
 * means no activity options are passed.
 */
private fun instagramIntent(context: Context) {
    startActivity(
        context, Intent(
            ACTION_VIEW,
            Uri.parse("https://www.instagram.com/sample_profile/")
        ), null
    )
}

private fun shareAppIntent(context: Context) {
    // A plain-text ACTION_SEND carrying the share_app_body string as EXTRA_TEXT.
    val sendIntent = Intent().apply {
        action = ACTION_SEND
        putExtra(EXTRA_TEXT, context.getString(R.string.share_app_body))
        type = "text/plain"
    }

    // Wrapping the intent in a chooser titled with share_app shows the app picker each time,
    // instead of going straight to a default handler.
    val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.share_app))
    startActivity(context, shareIntent, null)
}
