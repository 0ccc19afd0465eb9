/*
 * Configures a check-in home-screen widget. It reads the widget id from the launching intent,
 * finds the matching Glance id and loads that widget's stored app choices from a preferences
 * store, seeding the entry when it is empty. It then shows four apps in a grid. Tapping an app
 * opens a selection screen that receives the slot number and the widget id. Tapping Save refreshes
 * the widget, returns RESULT_OK with the id and closes the screen. The coroutine scope created in
 * onCreate is cancelled in onDestroy.
 */
package com.renlabex.nsbox.widget.checkin

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.renlabex.nsbox.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import widget.store.AppWidgetStore
import widget.views.AppItem
import model.AppType
import widget.data.OpenAppData

class CheckInAppWidgetConfigActivity : ComponentActivity() {

    /**
     * The platform id of the widget being configured. It is 0 only until onCreate reads it, and it
     * is later sent back in the result intent and passed to the selection screen.
     */
    private var appWidgetId: Int = 0
    /**
     * This is lateinit because it is created only after the widget id passes the check. When
     * finish() runs on an invalid id, the scope is never created, which is why onDestroy tests
     * isInitialized.
     */
    private lateinit var scope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // getIntExtra returns INVALID_APPWIDGET_ID when the extra is absent. In that case the
        // screen closes without calling setResult, so the activity's default canceled result is
        // what gets returned.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Running on the Main dispatcher lets the coroutine call setContent directly, with no
        // thread switch.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        scope.launch {
            // Maps the platform widget id to a GlanceId. The GlanceId is what both the stored data
            // key and the later widget update are keyed by.
            val glanceId = GlanceAppWidgetManager(this@CheckInAppWidgetConfigActivity)
                .getGlanceIdBy(appWidgetId)
            val widgetStore =
                AppWidgetStore.getCheckInWidgetStore(this@CheckInAppWidgetConfigActivity)
            // Each preferences emission becomes parsed data for this widget only, because the key
            // is derived from its GlanceId. When the key is missing, the lookup yields null json,
            // and that null is what gets passed to OpenAppData.parse.
            val appDataModelFlow: Flow<OpenAppData?> = widgetStore.data.map { preferences ->
                val json =
                    preferences[stringPreferencesKey(AppWidgetStore.openAppDataKey(glanceId))]
                OpenAppData.parse(json)
            }
            // Waits for the first stored value before building the UI
            val stateFlow: StateFlow<OpenAppData?> = appDataModelFlow.stateIn(this)
            if (stateFlow.value == null) {
                AppWidgetStore.saveMultipleWidgetData(
                    store = widgetStore,
                    id = glanceId
                )
                // Suspends until the store emits a value that parses to non-null. This means
                // setContent below is never reached while the state is still null.
                stateFlow.first { it != null }
            }
            // setContent is called inside the coroutine, so the activity shows no content until
            // the stored data has been read.
            setContent {
                // Later writes to the store flow into stateFlow and recompose the grid with the
                // new apps.
                val appDataOrNull by stateFlow.collectAsState()
                // Non-null by the time the UI is composed: the save above fills an empty store and
                // is awaited in stateFlow.
                val appData: OpenAppData = appDataOrNull!!
                AppWidgetConfigView(appData, glanceId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the store collection started in onCreate, which would otherwise hold this activity.
        if (::scope.isInitialized) scope.cancel()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AppWidgetConfigView(appDataModel: OpenAppData, glanceId: GlanceId) {
        val context = LocalContext.current
        // Slot order is fixed as first, second, third, fourth. A cell's grid index is therefore
        // one less than its slot number.
        val apps = listOf(
            appDataModel.firstApp.name,
            appDataModel.secondApp.name,
            appDataModel.thirdApp.name,
            appDataModel.fourthApp.name
        ).map {
            // Enum valueOf throws IllegalArgumentException if a stored name does not match any
            // AppType constant exactly.
            AppType.valueOf(it)
        }

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xFFF3F3F3)),
            topBar = {
                TopAppBar(
                    title = { Text(text = "Check In") },
                    actions = {
                        TextButton(
                            onClick = {
                                GlobalScope.launch {
                                    // The widget is re-rendered for this GlanceId before the
                                    // result is set. This way the home screen shows the stored
                                    // apps when the host receives the result.
                                    CheckInAppWidget().update(context, glanceId)
                                    // A widget host expects the configured widget's id in the
                                    // result intent, under EXTRA_APPWIDGET_ID.
                                    val resultValue = Intent()
                                        .putExtra(
                                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                                            appWidgetId
                                        )
                                    setResult(Activity.RESULT_OK, resultValue)
                                    finish()
                                }
                            },
                            modifier = Modifier.background(color = Color.Transparent)
                        ) {
                            Text(text = "Save")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        titleContentColor = Color.Black
                    )
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                        .background(color = Color(0xFFF3F3F3))
                        .padding(top = 8.dp)
                        .padding(20.dp)
                ) {
                    // A rounded white hint bar holding a search icon and an instruction line. It
                    // does not react to taps.
                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(color = Color.White)
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.search_icon),
                            contentDescription = "Search",
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            text = "点击图标可更换你的常用应用",
                            style = TextStyle(
                                color = Color(0xFF6F6F6F),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // A fixed count of two columns lays the four apps out as a 2×2 grid. There is
                    // horizontal spacing between the columns but no vertical spacing between rows.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        content = {
                            items(apps.size) { index ->
                                val appType: AppType = apps[index]
                                // Each cell shows one AppType. Its click handler captures that
                                // cell's index and type for the intent built below.
                                AppItem(
                                    appType = appType,
                                    onClick = {
                                        val intent = Intent(
                                            context,
                                            CheckInAppWidgetConfigSelectAppActivity::class.java
                                        ).apply {
                                            // Sent as a 1-based slot number. For example, the cell
                                            // at index 2 holds thirdApp and is sent as appIndex 3.
                                            putExtra("appIndex", index + 1)
                                            // The name sent here is the same enum constant name
                                            // that was read back with valueOf above.
                                            putExtra("appType", appType.name)
                                            putExtra(
                                                AppWidgetManager.EXTRA_APPWIDGET_ID,
                                                appWidgetId
                                            )
                                        }
                                        startActivity(intent)
                                    }
                                )
                            }
                        }
                    )
                }
            },
        )
    }
}
