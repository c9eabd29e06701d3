package com.norlefen.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startShowsTheBottomBarAndTheFirstFactOfTheStoredOrder() {
        waitForText("1 / 36")
        listOf("HOME", "CATEGORIES", "FAVORITES", "SETTINGS").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Weird Facts").assertExists()

        val order = FactsIdsPositionLocalDataSource(compose.activity.applicationContext).getFactsIdsOrder()
        assertEquals((1..36).toSet(), order.toSet())
        val first = runBlocking { compose.activity.factsRepository.getFact(order.first()).first() }.getOrThrow()
        waitForText(first.fact)
    }
}
