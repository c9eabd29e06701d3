package com.norlefen.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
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
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.robolectric.annotation.GraphicsMode

/**
 * Starts MainActivity the way the launcher does and reads what the app's own classes hold.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppHarness {
    // Effects resume on the test's main thread, as they do on the UI thread of a device.
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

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

    /** Runs [block] with the storage stand-in reading a new, empty folder. */
    fun withStorage(block: (File) -> Unit) {
        val storage = Files.createTempDirectory("storage").toFile()
        System.setProperty("weirdfacts.storage.dir", storage.path)
        try {
            block(storage)
        } finally {
            System.clearProperty("weirdfacts.storage.dir")
        }
    }

    /** Stores a small red image as the storage object facts_images/image_<name>. */
    fun storeImage(storage: File, name: Int) {
        val file = File(storage, "facts_images/image_$name")
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The scrolling list of fact cards (the settings sheet holds the other list). */
    fun feed(): SemanticsNodeInteraction =
        compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("Dark theme")))
}
