/*
 * Renders a Glance home-screen widget that shows a check-in streak and today's check-in status
 * beside a two-by-two grid of app shortcut tiles. provideGlance reads one preferences DataStore
 * from AppWidgetStore and turns two of its keys into StateFlows, one holding this widget
 * instance's app selection and one holding check-in data shared by all instances. It seeds missing
 * app data and, on API 26 and later, queues CheckInWidgetWorker, which asks
 * AppWidgetStore.migrateCheckInWidget to fill the store. provideContent then collects both flows
 * and passes them to GlanceContent, so a later write to the store redraws the widget.
 */
package com.renlabex.nsbox.widget.checkin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.datastore.preferences.core.stringPreferencesKey

import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextDefaults
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import kotlin.time.Duration.Companion.hours
import kotlin.time.toJavaDuration

import com.renlabex.nsbox.R

import model.AppLinkResolver
import model.AppType
import model.CheckInData
import model.WidgetType

import widget.data.OpenAppData
import widget.store.AppWidgetStore

import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition
import unnamed.customCircleShadow
import unnamed.customRoundRectShadow

class CheckInAppWidget : GlanceAppWidget() {

    /**
     * currentState<HomeWidgetGlanceState>() in provideContent reads from this definition, and
     * GlanceContent takes the ScreenDensity setting from its preferences.
     */
    override val stateDefinition: GlanceStateDefinition<*> = HomeWidgetGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {

        // The scope owns both stateIn collections. The suspending stateIn overload waits for the
        // first emission, so the value checks below see stored data rather than an empty
        // placeholder.
        coroutineScope {
            val widgetData = AppWidgetStore.getCheckInWidgetStore(context)

            // The key is built from the GlanceId, so each widget instance keeps its own four apps;
            // OpenAppData.parse gets null when the key is absent.
            val appData = widgetData.data.map { preferences ->
                OpenAppData.parse(preferences[stringPreferencesKey(AppWidgetStore.openAppDataKey(id))])
            }.stateIn(this)

            // When nothing is stored for this id, defaults are written. The DataStore flow emits
            // again after a change, and appData picks it up without another provideGlance call.
            if (appData.value == null) {
                AppWidgetStore.saveMultipleWidgetData(widgetData, id)
            }

            // This key does not include the GlanceId, so every check-in widget shows the same
            // streak data.
            val checkInData = widgetData.data.map { preferences ->
                CheckInData.parse(preferences[stringPreferencesKey("CheckInAppDataKey")])
            }.stateIn(this)

            // Below API 26 no work is queued here, and the widget shows whatever check-in data is
            // already stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (checkInData.value == null) {
                    // An immediate one-off fetch runs only when no check-in data is stored yet, so
                    // a freshly added widget need not wait for the first periodic run.
                    val workRequest = OneTimeWorkRequestBuilder<CheckInWidgetWorker>().build()
                    WorkManager.getInstance(context).enqueue(workRequest)
                }
                // Refresh every two hours, starting two hours from now
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    /* uniqueWorkName = */ "CheckInAppWidgetWorkerName",
                    /* existingPeriodicWorkPolicy = */ ExistingPeriodicWorkPolicy.KEEP,
                    /* periodicWork = */ PeriodicWorkRequestBuilder<CheckInWidgetWorker>(2.hours.toJavaDuration())
                        .setInitialDelay(2.hours.toJavaDuration())
                        .build()
                )
            }


            // collectAsState starts from each flow's current value and recomposes when the store
            // emits new data.
            provideContent {
                val appDataState by appData.collectAsState()
                val checkInDataState by checkInData.collectAsState()

                GlanceTheme {
                    GlanceContent(appDataState, checkInDataState, currentState<HomeWidgetGlanceState>())
                }
            }

        }
    }

    /**
     * Runs both as the one-off fetch and as the periodic refresh; the boolean from
     * migrateCheckInWidget decides the result.
     */
    class CheckInWidgetWorker(
        appContext: Context,
        params: WorkerParameters
    ) : CoroutineWorker(appContext, params) {

        override suspend fun doWork(): Result {
            return try {

                val widgetData = AppWidgetStore.getCheckInWidgetStore(applicationContext)
                val result = AppWidgetStore.migrateCheckInWidget(widgetData, applicationContext)

                // failure rather than retry, so WorkManager applies no backoff for a false result.
                if (result) Result.success() else Result.failure()
            } catch (e: Exception) {
                // Any exception from the store or migration is reported as failure instead of
                // being thrown out of the worker.
                Result.failure()
            }
        }
    }

    @Composable
    private fun GlanceContent(
        appData: OpenAppData?, checkIn: CheckInData?, state: HomeWidgetGlanceState
    ) {
        // Until app data exists for this instance, the widget draws an empty box.
        if (appData == null) {
            Box { }
            return
        }

        val prefs = state.preferences
        // Each app name must exactly match an AppType constant; otherwise valueOf throws
        // IllegalArgumentException and the content is not drawn.
        val appTypeA: AppType =
            AppType.valueOf(appData.firstApp.name)
        val appTypeB: AppType =
            AppType.valueOf(appData.secondApp.name)
        val appTypeC: AppType =
            AppType.valueOf(appData.thirdApp.name)
        val appTypeD: AppType =
            AppType.valueOf(appData.fourthApp.name)

        // The stored density is a string. A missing key gives "3.0", and an unparsable value such
        // as "abc" also gives 3.0, while "2.75" gives 2.75. The value and a row count of 2 set the
        // widget height.
        val density = prefs.getString("ScreenDensity", "3.0")!!.toDoubleOrNull() ?: 3.0

        // The two child columns each take default weight, so the streak panel and the app grid
        // split the width equally.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(AppLinkResolver.widgetHeight(density, 2).dp)
                .appWidgetBackground()
                .appWidgetBackground()
                .background(Color.White)
                .customCircleShadow()
                .padding(13f.dp)
        ) {
            Column(
                modifier = GlanceModifier
                    .defaultWeight()
                    .fillMaxHeight()
                    .padding(start = 3.dp, top = 3.dp)
            ) {
                Image(
                    provider = ImageProvider(R.drawable.check_in_mark),
                    contentDescription = "Check In",
                    modifier = GlanceModifier.size(18.dp)
                )
                // Taking the height left between the mark icon and the status row, bottom-aligned,
                // keeps the day count just above the status line.
                Column(
                    modifier = GlanceModifier.defaultWeight(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "已连续打卡",
                        style = TextStyle(
                            color = ColorProvider(Color(0xFFA0A1A2)),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                    Spacer(GlanceModifier.height(2.dp))
                    Row {
                        // With no check-in data the count shows 0.
                        Text(
                            text = "${checkIn?.continuousDays ?: 0}",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF3A8AF6)),
                                fontSize = 40.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Spacer(GlanceModifier.width(4.dp))
                        Text(
                            text = "天",
                            modifier = GlanceModifier.padding(bottom = 2.dp),
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF6F6F6F)),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                }

                // Only a todayStatus of exactly 1 counts as checked in; null data or any other
                // value shows the undone icon and text.
                val checkedIn = checkIn != null && checkIn.todayStatus == 1
                Row(
                    modifier = GlanceModifier.padding(bottom = 5.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Image(
                        provider = if (checkedIn) ImageProvider(R.drawable.check_in_today_done) else ImageProvider(R.drawable.check_in_today_undone),
                        contentDescription = "Check In",
                        modifier = GlanceModifier.size(18.dp)
                    )
                    Spacer(GlanceModifier.width(4.dp))
                    Text(
                        text = if (checkedIn) "今日已打卡" else "今日未打卡",
                        style = TextStyle(
                            color = ColorProvider(Color(0xFF6F6F6F)),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }

            Column(
                modifier = GlanceModifier
                    .defaultWeight()
                    .fillMaxHeight()
            ) {
                // Both rows share this weight, so with the 6 dp spacer between them they split the
                // column height equally.
                val rowModifier = GlanceModifier.defaultWeight()
                Row(
                    modifier = rowModifier.fillMaxWidth()
                ) {
                    // Both tiles in the row take equal width, with a 6 dp gap.
                    val itemModifier = GlanceModifier.defaultWeight()
                    AppTypeItemView(appType = appTypeA, widgetType = WidgetType.CHECK_IN_WIDGET, modifier = itemModifier)

                    Spacer(GlanceModifier.size(6f.dp))

                    AppTypeItemView(appType = appTypeB, widgetType = WidgetType.CHECK_IN_WIDGET, modifier = itemModifier)
                }
                Spacer(GlanceModifier.size(6f.dp))
                Row(
                    modifier = rowModifier.fillMaxWidth()
                ) {
                    val itemModifier = GlanceModifier.defaultWeight()
                    AppTypeItemView(appType = appTypeC, widgetType = WidgetType.CHECK_IN_WIDGET, modifier = itemModifier)
                    Spacer(GlanceModifier.size(6f.dp))

                    AppTypeItemView(appType = appTypeD, widgetType = WidgetType.CHECK_IN_WIDGET, modifier = itemModifier)
                }
            }
        }
    }

}

/**
 * Draws one tappable app tile. The caller's weighted modifier sets its size, and the tile fills
 * the full height of its cell.
 */
@Composable
internal fun AppTypeItemView(
    appType: AppType,
    widgetType: WidgetType,
    modifier: GlanceModifier,
) {
    // The link comes from AppLinkResolver for this app type in the given widget's context.
    // Tapping the tile opens it with ACTION_VIEW.
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(AppLinkResolver.buildLink(appType, widgetType))
    )
    // Padding comes before background, so the grey fill sits 6 dp inside the weighted cell, and
    // the click target covers the whole tile.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(6.dp)
            .background(Color(0xFFF5F5F5))
            .customRoundRectShadow()
            .clickable(actionStartActivity(intent)),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        // The app type's label serves as both the icon's content description and the visible
        // caption.
        Image(
            provider = ImageProvider(appType.iconRes),
            contentDescription = appType.label,
            modifier = GlanceModifier.size(28.dp)
        )
        Text(
            text = appType.label,
            modifier = GlanceModifier.padding(top = 6.dp),
            style = TextStyle(
                color = TextDefaults.defaultTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}
