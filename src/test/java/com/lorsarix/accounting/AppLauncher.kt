package com.lorsarix.accounting

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorsarix.accounting.data.ServiceLocator
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric, its host here, pointed at the server in -Dledger.url through the
 * app's own setting; prints the text of the first screen and writes its picture to
 * target/screen.png. Run only when asked for (see README), never by the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class AppLauncher {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ServiceLocator.init(ApplicationProvider.getApplicationContext())
        check(ServiceLocator.settings.updateBaseUrl(System.getProperty("ledger.url", "http://localhost:8080")))
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val any = SemanticsMatcher("any node") { true }
        fun texts() = compose.onAllNodes(any, useUnmergedTree = true).fetchSemanticsNodes().flatMap {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } +
                listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        compose.waitUntil(15_000) { texts().isNotEmpty() }
        texts().forEach(::println)
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
