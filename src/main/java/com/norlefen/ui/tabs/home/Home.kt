/*
 * Renders the home tab's fact card scroller from view model state and overlays the enjoyment
 * dialog on top of it.
 */
package com.norlefen.ui.tabs.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlefen.ui.components.dialogs.EnjoymentDialog
import com.norlefen.ui.components.factsscroller.FactsCardsScroller
import com.norlefen.ui.components.factsscroller.FactsCardsScrollerAppState

@Composable
fun Home(modifier: Modifier = Modifier) {
    val model: HomeViewModel = hiltViewModel()
    val state: FactsCardsScrollerAppState = model.factsCardsState()

    FactsCardsScroller(modifier = modifier, state = state)
    // The dialog appears only when the view model's flag is true and the scroller state is ready;
    // its trailing lambda calls setEnjoyingAppDialogToShown.
    if (model.showIsEnjoyingAppDialog().value && state.isStateReady) EnjoymentDialog {
        model.setEnjoyingAppDialogToShown()
    }
}
