package com.norlefen.ui

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.annotation.GraphicsMode

/**
 * Starts MainActivity the way the launcher does and reads what the app's own classes hold.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppHarness {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()
    val positions get() = FactsIdsPositionLocalDataSource(context)
    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText("HOME")
    }

    fun count(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().size

    fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(30_000) { count(text, substring) > 0 }

    fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000, condition)

    private fun <T> fromActivity(get: (MainActivity) -> T): T {
        var value: T? = null
        scenario.onActivity { value = get(it) }
        return value!!
    }

    val factsRepository: FactsRepositoryInterface get() = fromActivity { it.factsRepository }
    val appRepository: AppRepositoryInterface get() = fromActivity { it.appRepository }

    fun fact(id: Int) = runBlocking { factsRepository.getFact(id).first() }.getOrThrow()

    /** The scrolling list of fact cards (the settings sheet holds the other list). */
    fun feed(): SemanticsNodeInteraction =
        compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("Dark theme")))
}
