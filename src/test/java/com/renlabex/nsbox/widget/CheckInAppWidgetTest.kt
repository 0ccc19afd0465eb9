/*
 * Drives the check-in widget on Robolectric through Launcher. Check-in JSON saved in
 * AppPreferences is read by the widget update and by CheckInWidgetWorker, copied into the widget's
 * DataStore under the same key, and drawn as the streak and today's status above four tool slots.
 * The setup and select activities choose the tool for each slot and store the choice under the
 * widget's Glance id. Each test places a widget id before updating or configuring it.
 */
package com.renlabex.nsbox.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.prefs.AppPreferences
import com.renlabex.nsbox.widget.checkin.CheckInAppWidget
import com.renlabex.nsbox.widget.checkin.CheckInAppWidgetConfigActivity
import com.renlabex.nsbox.widget.checkin.CheckInAppWidgetConfigSelectAppActivity
import com.renlabex.nsbox.widget.checkin.CheckInAppWidgetReceiver
import host.Launcher
import host.uncaughtAfter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widget.data.OpenAppData
import widget.store.AppWidgetStore

@RunWith(RobolectricTestRunner::class)
class CheckInAppWidgetTest {
    /**
     * The rule holds no content of its own, so the node queries look at the Compose UI of
     * whichever activity the test has started.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    private val launcher = Launcher(app)

    /**
     * Runs after every test, so whatever the launcher opened is closed before the next test.
     */
    @After
    fun closeSessions() = launcher.close()
    private val store = AppWidgetStore.getCheckInWidgetStore(app)
    /**
     * The key name matches the one in saveInApp. It lives in two stores: the app's preferences,
     * which hold the source, and the widget's DataStore, which holds the copy.
     */
    private val checkInKey = stringPreferencesKey("CheckInAppDataKey")

    private fun saveInApp(json: String) {
        // commit() writes synchronously, so the value is in place before place() or refresh()
        // reads it.
        AppPreferences.get(app).edit().putString("CheckInAppDataKey", json).commit()
    }

    private fun place(id: Int) {
        // The widget is first placed under its config activity and only then asked to update.
        launcher.place(CheckInAppWidgetReceiver::class.java, CheckInAppWidgetConfigActivity::class.java, id)
        launcher.update(CheckInAppWidgetReceiver::class.java, id)
    }

    private fun refresh(): ListenableWorker.Result = runBlocking {
        // doWork suspends, and runBlocking waits for its Result.
        TestListenableWorkerBuilder<CheckInAppWidget.CheckInWidgetWorker>(app).build().doWork()
    }

    @Test
    fun savedCheckInIsShownAfterUpdate() {
        saveInApp("""{"continuousDays":5,"todayStatus":1}""")
        place(9)

        // The texts are taken with a predicate they must meet, here that the streak of 5 and the
        // checked-in status from the saved JSON are shown.
        val shown = launcher.texts(9) { "5" in it && "今日已打卡" in it }
        // The three check-in texts come first, followed by the four slot tools, with no slot
        // choice stored for this widget.
        assertEquals(listOf("已连续打卡", "5", "天", "今日已打卡", "银行卡归属地", "APK分析", "二维码识别", "视频播放"), shown)
        // A tap yields a deep link naming the slot's tool type and the check-in widget.
        assertEquals("nsbox://app?type=QR_CODE_DECODE&widget=CHECK_IN_WIDGET", launcher.tap(9, "二维码识别"))
    }

    @Test
    fun withoutSavedDataTheEntryIsResetAndNothingIsCheckedIn() {
        // Only the DataStore has an entry, while the app's preferences have none. The update shows
        // 0 and the not-checked-in status, and it removes the DataStore entry.
        runBlocking { store.edit { it[checkInKey] = """{"continuousDays":3,"todayStatus":1}""" } }
        place(10)

        val shown = launcher.texts(10) { "今日未打卡" in it }
        assertTrue(shown.containsAll(listOf("0", "今日未打卡")))
        assertNull(runBlocking { store.data.first()[checkInKey] })
    }

    @Test
    fun workerSucceedsOnlyWithReadableSavedData() {
        // The worker fails when nothing is saved and when the saved text is not JSON. It succeeds
        // only on parsable JSON, which it copies into the store unchanged.
        assertEquals(ListenableWorker.Result.failure(), refresh())
        saveInApp("not json")
        assertEquals(ListenableWorker.Result.failure(), refresh())
        saveInApp("""{"continuousDays":2,"todayStatus":0}""")
        assertEquals(ListenableWorker.Result.success(), refresh())
        assertEquals("""{"continuousDays":2,"todayStatus":0}""", runBlocking { store.data.first()[checkInKey] })
    }

    @Test
    fun pickForAWidgetWithoutStoredAppsEndsQuietly() {
        // The widget is placed but never configured, so no slot choice is stored for id 12.
        launcher.place(CheckInAppWidgetReceiver::class.java, CheckInAppWidgetConfigActivity::class.java, 12)
        val pick = Intent(app, CheckInAppWidgetConfigSelectAppActivity::class.java)
            .putExtra("appType", "APK_ANALYZE").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12)
        val select = Robolectric.buildActivity(CheckInAppWidgetConfigSelectAppActivity::class.java, pick).setup()

        // uncaughtAfter gathers what is thrown uncaught within 1000 ms of the click. An empty list
        // and an activity that is not finishing mean the pick ends without effect.
        assertEquals(emptyList<Throwable>(), uncaughtAfter(1_000) { compose.onNodeWithText("银行卡归属地").performClick() })
        assertFalse(select.get().isFinishing)
    }

    @Test
    fun setupPickLandsInItsSlot() {
        launcher.place(CheckInAppWidgetReceiver::class.java, CheckInAppWidgetConfigActivity::class.java, 11)
        val setup = launcher.startSetup(CheckInAppWidgetConfigActivity::class.java, 11)
        compose.onNodeWithText("二维码识别").performClick()
        // Tapping a slot in setup starts the select activity, and its intent is taken from the
        // application's queue of started activities.
        val pick = shadowOf(app).nextStartedActivity
        // Setup is destroyed before selection starts, so the pick is saved without setup being
        // open.
        setup.pause().stop().destroy()

        val select = Robolectric.buildActivity(CheckInAppWidgetConfigSelectAppActivity::class.java, pick).setup()
        compose.onNodeWithText("银行卡归属地").performClick()
        // The first element of the result is the result code.
        assertEquals(Activity.RESULT_OK, launcher.result(select.get())?.first)
        select.pause().stop().destroy()

        // Slot choices are stored under a key built from the Glance id that widget id 11 maps to.
        val glanceId = runBlocking { GlanceAppWidgetManager(app).getGlanceIdBy(11) }
        val saved = OpenAppData.parse(runBlocking { store.data.first()[stringPreferencesKey(AppWidgetStore.openAppDataKey(glanceId))] })!!
        // The third slot, tapped in setup, now holds the picked tool. The other three keep their
        // order from savedCheckInIsShownAfterUpdate, so the first and third slots name the same
        // tool.
        assertEquals(listOf("BANK_CARD_LOCATION", "APK_ANALYZE", "BANK_CARD_LOCATION", "VIDEO_PLAYER"),
            listOf(saved.firstApp, saved.secondApp, saved.thirdApp, saved.fourthApp).map { it.name })

        val again = launcher.startSetup(CheckInAppWidgetConfigActivity::class.java, 11).get()
        // The confirm button is the only node with the Button role, and pressing it finishes setup
        // with RESULT_OK and widget id 11.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        assertEquals(Activity.RESULT_OK to 11, launcher.result(again))
    }
}
