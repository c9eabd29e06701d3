/*
 * Draws a rounded search bar that shows a search icon and hint while unfocused, and an editable
 * field with back and clear icons while focused. It also keeps the status bar color in step with
 * the screen. WeirdFactsSearchBar holds the query and a focus flag in remembered state, and on
 * each recomposition it reports both to the caller's callbacks. Losing focus, whether from the
 * back icon or from the field's focus listener, empties the query. HandleStatusBar sets the status
 * bar to the background color while composing, then uses a lifecycle observer to switch to
 * primaryVariant on stop and back to background on start.
 */
package com.norlefen.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.norlefen.ui.ComposableLifecycle
import com.norlefen.ui.theme.WeirdFactsTheme

/**
 * Both callbacks run during composition rather than from input handlers, so they fire on every
 * recomposition, often with unchanged values; callers must tolerate repeated identical calls.
 */
@Composable
fun WeirdFactsSearchBar(
    modifier: Modifier = Modifier,
    searchHint: String,
    onQueryChange: (String) -> Unit,
    onSearchFocused: (Boolean) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // TextFieldValue keeps the cursor and selection as well as the text, so edits do not reset the
    // caret.
    var query by remember { mutableStateOf(TextFieldValue()) }
    var isSearchFocused by remember { mutableStateOf(false) }

    // This resets the query whenever focus is gone. For example, if the user types "cat" and focus
    // moves away, onFocusChanged sets the flag false, and the next pass clears the query and
    // reports "".
    if (!isSearchFocused) {
        query = TextFieldValue()
    }
    // The reset above must come before this call so that the caller never sees stale text while
    // the bar is unfocused.
    onQueryChange(query.text)
    onSearchFocused(isSearchFocused)

    HandleStatusBar()

    val backgroundColor = WeirdFactsTheme.colors.primary
    val contentColor = WeirdFactsTheme.colors.onPrimary
    val textSelectionColors = TextSelectionColors(
        handleColor = WeirdFactsTheme.colors.textSelectedHandleColor,
        backgroundColor = WeirdFactsTheme.colors.textSelectedBackgroundColor,
    )

    val searchCardRadius = MaterialTheme.shapes.small

    // Padding comes after the 56dp height, and the Surface draws its shape inside the given
    // modifier. The visible card is therefore 48dp tall (56 minus 8 top) and inset 16dp on each
    // side.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 0.dp,
            ),
        shape = searchCardRadius,
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        // The hint and the Row share a Box, so the hint sits beneath the transparent, empty
        // TextField while unfocused.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (!isSearchFocused) {
                SearchHint(searchHint = searchHint)
            }

            Row(
                Modifier.fillMaxSize().wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // The back icon appears only in focused mode and takes the place of the search
                // icon from SearchHint.
                if (isSearchFocused) {
                    Icon(
                        Icons.Rounded.ArrowBack,
                        contentDescription = "Go back",
                        modifier = Modifier.clickable(
                            // This is called to remove the ripple effect
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // The state is reset before focus is cleared; clearFocus also makes
                            // onFocusChanged report false, which sets the flag again.
                            isSearchFocused = false
                            query = TextFieldValue()
                            focusManager.clearFocus()
                        },
                        tint = contentColor,
                    )
                }
                // The custom selection colors reach only this TextField, through the composition
                // local.
                CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
                    // Showing an empty value when unfocused hides any leftover text for the frame
                    // before the reset runs. weight(1.0f) lets the field fill the width left
                    // beside the icons.
                    TextField(
                        value = if (isSearchFocused) query else TextFieldValue(),
                        onValueChange = { query = it },
                        modifier = Modifier
                            .weight(1.0f)
                            .onFocusChanged { isSearchFocused = it.isFocused },
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = contentColor,
                            backgroundColor = Color.Transparent,
                            cursorColor = contentColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        )
                    )
                }
                // Trimming hides the clear icon for whitespace-only input such as "  ".
                if (isSearchFocused && query.text.trim() != "") {
                    Icon(
                        Icons.Rounded.Clear,
                        contentDescription = "Clear",
                        modifier = Modifier.clickable(
                            // This is called to remove the ripple effect
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // Only the text is cleared here; focus stays, so the field remains in
                            // edit mode.
                            query = TextFieldValue()
                        },
                        tint = contentColor,
                    )
                    // This trailing gap exists only alongside the clear icon; without the icon,
                    // the field runs to the card's end edge.
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
    }
}

/**
 * Draws the unfocused placeholder: a search icon, then the hint text at 70% alpha, cut to one line
 * with an ellipsis.
 */
@Composable
private fun SearchHint(searchHint: String) {
    val contentColor = WeirdFactsTheme.colors.onPrimary

    Row(
        modifier = Modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Icon(
            Icons.Rounded.Search,
            contentDescription = searchHint,
            tint = contentColor,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = searchHint,
            color = contentColor.copy(alpha = 0.7f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Keeps the status bar at the content background while the screen is started, and sets it to
 * primaryVariant once the lifecycle reaches ON_STOP.
 */
@Composable
private fun HandleStatusBar() {
    val backgroundColor = WeirdFactsTheme.colors.primaryVariant
    val darkIcons = WeirdFactsTheme.colors.statusBarDarkIcons

    val systemUiController = rememberSystemUiController()
    val contentBackgroundColor = WeirdFactsTheme.colors.background
    val contentDarkIcons = WeirdFactsTheme.colors.statusBarDarkIcons
    // This runs on every composition, so the color is applied even before any lifecycle event
    // arrives.
    systemUiController.setStatusBarColor(contentBackgroundColor, contentDarkIcons)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on all five values rebuilds the observer lambda when the theme colors
    // change, so it never holds old colors.
    val lifecycleObserver = remember(
        systemUiController,
        contentBackgroundColor,
        contentDarkIcons,
        backgroundColor,
        darkIcons,
    ) {
        { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_START) {
                systemUiController.setStatusBarColor(contentBackgroundColor, contentDarkIcons)
            }
            if (event == Lifecycle.Event.ON_STOP) {
                systemUiController.setStatusBarColor(backgroundColor, darkIcons)
            }
        }
    }
    // Only the four color values are passed as keys; the controller is not one of them.
    ComposableLifecycle(
        lifecycleOwner = lifecycleOwner,
        onEvent = lifecycleObserver,
        keys = arrayOf(
            backgroundColor, darkIcons,
            contentBackgroundColor, contentDarkIcons,
        )
    )
}
