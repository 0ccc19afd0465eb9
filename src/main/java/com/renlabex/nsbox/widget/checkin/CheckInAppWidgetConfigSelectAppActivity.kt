/*
 * Lets the user pick which app fills one of four slots on a check-in widget. onCreate reads the
 * slot number, the currently saved app type and the widget id from the launching intent before
 * composing, so the composable can use them. The list shows every AppType and marks the saved one
 * as selected. Tapping an item reads this widget's stored app config from the check-in store,
 * writes the chosen type into the matching slot, saves it, returns RESULT_OK and closes the
 * screen.
 */
package com.renlabex.nsbox.widget.checkin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.AppType
import widget.data.OpenAppData
import widget.store.AppWidgetStore
import widget.views.AppItem

class CheckInAppWidgetConfigSelectAppActivity : ComponentActivity() {
    private var appWidgetId: Int = 0
    private lateinit var savedAppType: AppType
    /**
     * Slot numbers run from 1 to 4; the default of 1 means a missing extra edits the first slot.
     */
    private var appIndex = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        appIndex = intent.getIntExtra("appIndex", 1)
        val appTypeRawString = intent.getStringExtra("appType")
        // A missing "appType" extra makes the !! throw, and a string matching no AppType entry
        // name makes valueOf throw, so either case stops the screen in onCreate.
        savedAppType = AppType.valueOf(appTypeRawString!!)
        // The widget id is turned into a GlanceId below; that GlanceId is part of the preferences
        // key that is read and saved.
        appWidgetId = intent.getIntExtra("appWidgetId", 0)
        setContent {
            AppWidgetConfigView()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AppWidgetConfigView() {
        val context = LocalContext.current
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        titleContentColor = Color.Black,
                    ),
                    title = { },
                    navigationIcon = {
                        IconButton(
                            onClick = { finish() },
                        ) {
                            // With a null contentDescription, accessibility services get no label
                            // for the back button.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                )
            }
        ) { paddingValues ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color(0xFFF2F2F2)
                )
                // Modifier order matters: the grey background is drawn under the scaffold padding
                // and the white one inside it, so the padded band shows grey. weight(1f) lets the
                // list take the height left below the divider.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(color = Color(0xFFF3F3F3))
                        .padding(paddingValues)
                        .background(color = Color.White),
                ) {
                    // Rows follow the declaration order of AppType.entries, one row per entry.
                    items(AppType.entries.size) { index ->
                        val appType = AppType.entries[index]
                        // The highlight comes from the intent's saved type, not from the store, so
                        // it does not change after a tap.
                        val selected = savedAppType == appType
                        AppItem(appType, {
                            // GlobalScope ties the save to no lifecycle, so it keeps running even
                            // if the activity is destroyed first.
                            GlobalScope.launch {
                                val widgetStore =
                                    AppWidgetStore.getCheckInWidgetStore(this@CheckInAppWidgetConfigSelectAppActivity)
                                // first() takes one snapshot of the preferences and does not keep
                                // collecting.
                                val preferences = widgetStore.data.first()
                                val appConfigRawJsonKey =
                                    stringPreferencesKey(AppWidgetStore.openAppDataKey(glanceId))
                                // The stored JSON for this widget must already exist; a missing
                                // entry or unparsable JSON ends the coroutine without saving or
                                // closing the screen.
                                val appConfigRawJson = preferences[appConfigRawJsonKey] ?: return@launch
                                val appConfig = OpenAppData.parse(appConfigRawJson) ?: return@launch

                                // Put the chosen app into the slot this screen was opened for
                                when (appIndex) {
                                    1 -> appConfig.firstApp = appType
                                    2 -> appConfig.secondApp = appType
                                    3 -> appConfig.thirdApp = appType
                                    4 -> appConfig.fourthApp = appType
                                }
                                // The whole config object is written back under the same widget
                                // key, keeping the other three slots as they were parsed.
                                AppWidgetStore.saveOpenAppData(widgetStore, glanceId, appConfig)
                                // An appIndex outside 1 to 4 changes no slot, but the config is
                                // still saved and the screen still reports success and closes.
                                setResult(RESULT_OK, null)
                                finish()
                            }
                        }, selected)
                    }
                }
            }
        }
    }
}
