/*
 * Drives the single-app widget on Robolectric through Launcher. In setup, choosing a tool and
 * pressing the confirm button ends with RESULT_OK and the widget id, after which the widget shows
 * the tool and links to it. Started without a widget id, setup cancels at once.
 */
package com.renlabex.nsbox.widget

import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renlabex.nsbox.widget.single.SingleAppWidgetConfigActivity
import com.renlabex.nsbox.widget.single.SingleAppWidgetReceiver
import host.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleAppWidgetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The launcher gets the application that Robolectric provides for the test.
     */
    private val launcher = Launcher(RuntimeEnvironment.getApplication())

    @After
    fun closeSessions() = launcher.close()

    @Test
    fun pickedToolIsSavedShownAndLinked() {
        launcher.place(SingleAppWidgetReceiver::class.java, SingleAppWidgetConfigActivity::class.java, 7)
        val setup = launcher.startSetup(SingleAppWidgetConfigActivity::class.java, 7).get()

        compose.onNodeWithText("APK分析").performClick()
        // onNode fails unless exactly one node matches, so the confirm button must be the only
        // node with the Button role.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()

        // The result pairs the result code with the widget id it carries.
        assertEquals(Activity.RESULT_OK to 7, launcher.result(setup))
        assertTrue(launcher.texts(7) { "APK分析" in it }.contains("APK分析"))
        assertEquals("nsbox://app?type=APK_ANALYZE&widget=SINGLE_WIDGET", launcher.tap(7, "APK分析"))
    }

    @Test
    fun setupWithoutWidgetIdFinishesWithoutResult() {
        // The activity is built with no intent extras, so it has no widget id.
        val setup = org.robolectric.Robolectric.buildActivity(SingleAppWidgetConfigActivity::class.java).setup().get()

        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).resultCode)
        // It finishes as canceled and without a result intent, so a host reading the result gets
        // no widget id.
        assertNull(shadowOf(setup).resultIntent)
    }
}
