/*
 * Drives the multiple-app widget on Robolectric through Launcher. Tapping a slot in the setup
 * activity starts the select activity with the slot index, its current tool type and the widget
 * id. Picking a tool there saves it into that slot, and the Button-role confirm in a new setup
 * ends with RESULT_OK and the widget id. The widget then shows the four saved tools and links each
 * to its type.
 */
package com.renlabex.nsbox.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renlabex.nsbox.widget.multiple.MultipleAppWidgetConfigActivity
import com.renlabex.nsbox.widget.multiple.MultipleAppWidgetConfigSelectAppActivity
import com.renlabex.nsbox.widget.multiple.MultipleAppWidgetReceiver
import host.Launcher
import host.uncaughtAfter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultipleAppWidgetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    private val launcher = Launcher(app)

    @After
    fun closeSessions() = launcher.close()

    @Test
    fun slotPickIsSavedShownAndLinked() {
        // The widget must be placed under its config activity before setup can be started for it.
        launcher.place(MultipleAppWidgetReceiver::class.java, MultipleAppWidgetConfigActivity::class.java, 8)
        val setup = launcher.startSetup(MultipleAppWidgetConfigActivity::class.java, 8)

        compose.onNodeWithText("APK分析").performClick()
        val pick = shadowOf(app).nextStartedActivity
        // The tapped tool is second on the widget, as the shown texts below confirm, and it goes
        // out as appIndex 2, so slot indices count from 1. The default of 0 keeps a missing extra
        // from passing.
        assertEquals(2, pick.getIntExtra("appIndex", 0))
        assertEquals("APK_ANALYZE", pick.getStringExtra("appType"))
        assertEquals(8, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // Setup is destroyed before selection, so the pick is saved without setup being open.
        setup.pause().stop().destroy()

        val select = Robolectric.buildActivity(MultipleAppWidgetConfigSelectAppActivity::class.java, pick).setup()
        compose.onNodeWithText("视频播放").performClick()
        assertEquals(Activity.RESULT_OK, launcher.result(select.get())?.first)
        select.pause().stop().destroy()

        val again = launcher.startSetup(MultipleAppWidgetConfigActivity::class.java, 8).get()
        // The picked tool now fills the tapped slot as well as the fourth slot, where it already
        // was, so it appears twice.
        assertEquals(2, compose.onAllNodesWithText("视频播放").fetchSemanticsNodes().size)
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        assertEquals(Activity.RESULT_OK to 8, launcher.result(again))

        // The texts are read once all four slot labels are present.
        val shown = launcher.texts(8) { it.size == 4 }
        assertEquals(listOf("银行卡归属地", "视频播放", "二维码识别", "视频播放"), shown)
        // Both video slots link to the same type, so tapping by label gives the same link
        // whichever slot is hit.
        assertEquals("nsbox://app?type=VIDEO_PLAYER&widget=MULTIPLE_WIDGET", launcher.tap(8, "视频播放"))
    }

    @Test
    fun pickForAWidgetWithoutStoredAppsEndsQuietly() {
        // Placed but never configured: the pick below must neither throw nor finish the select
        // activity.
        launcher.place(MultipleAppWidgetReceiver::class.java, MultipleAppWidgetConfigActivity::class.java, 13)
        val pick = Intent(app, MultipleAppWidgetConfigSelectAppActivity::class.java)
            .putExtra("appType", "APK_ANALYZE").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 13)
        val select = Robolectric.buildActivity(MultipleAppWidgetConfigSelectAppActivity::class.java, pick).setup()

        assertEquals(emptyList<Throwable>(), uncaughtAfter(1_000) { compose.onNodeWithText("视频播放").performClick() })
        assertFalse(select.get().isFinishing)
    }
}
