/*
 * Lets the user pick which app fills one slot of a multi-app widget. onCreate reads the slot
 * number, the currently saved app type and the widget id from the launching intent before
 * setContent, because the composable reads these fields. The screen lists every AppType and marks
 * the saved one as selected. Tapping an entry loads this widget's stored OpenAppData from the
 * multiple-widget DataStore, writes the tapped type into the chosen slot, saves it, sets RESULT_OK
 * and closes.
 */
package com.renlabex.nsbox.widget.multiple

import android.appwidget.AppWidgetManager
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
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

// ⽤于 Widget 的配置，⽤⼾进⾏选择要加⼊ Widget 的应⽤。
class MultipleAppWidgetConfigSelectAppActivity() : ComponentActivity() {
    /**
     * Filled in onCreate with AppType.valueOf on the "appType" extra. A missing extra throws at
     * the !!, and a name that matches no constant makes valueOf throw. It is only used to
     * highlight the matching row.
     */
    private lateinit var savedAppType: AppType
    /**
     * Slot to overwrite, taken from the "appIndex" extra with a default of 1. Values outside 1..4
     * match no branch of the when below, so the config is saved back unchanged.
     */
    private var appIndex: Int = 0
    /**
     * Stays INVALID_APPWIDGET_ID when the extra is absent.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        appIndex = intent.getIntExtra("appIndex", 1)
        savedAppType = AppType.valueOf(intent.getStringExtra("appType")!!)
        appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID)

        setContent {
            MultipleAppWidgetConfigView()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun MultipleAppWidgetConfigView() {
        // 获取 appWidgetId 对应的 GlanceId
        val context = LocalContext.current
        // Maps the platform widget id to the GlanceId that keys this widget's entry in the store.
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)

        // The back arrow calls finish() without setResult, so the caller gets the Activity's
        // default canceled result.
        Scaffold(topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.LightGray, titleContentColor = Color.Black
                ), navigationIcon = {
                    IconButton(
                        onClick = {
                            finish()
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.Black,
                        )
                    }
                }, title = {

                })
        }) { innerPadding ->
            Column {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFF2F2F2))

                // Modifier order matters here: the first background paints under the padding, and
                // the LightGray one fills only the area inside innerPadding. weight(1f) gives the
                // list the Column's remaining height.
                LazyColumn(modifier = Modifier
                    .weight(1f)
                    .background(Color(0xFFF3F3F3))
                    .padding(innerPadding)
                    .background(Color.LightGray)) {
                    // One row per AppType constant, in declaration order.
                    items(AppType.entries.size) { index ->
                        val appType = AppType.entries[index]
                        AppItem(
                            appType, onClick = {
                                // 将所选应⽤写⼊该 Widget 对应位置的配置
                                GlobalScope.launch {
                                    val dataStore = AppWidgetStore.getMultipleWidgetStore(this@MultipleAppWidgetConfigSelectAppActivity)
                                    // first() reads a single snapshot of the preferences instead
                                    // of collecting updates.
                                    val preferences = dataStore.data.first()
                                    // A config for this glanceId must already be stored and must
                                    // parse. Otherwise the coroutine returns, nothing is saved and
                                    // the activity stays open.
                                    val configJson = preferences[stringPreferencesKey(AppWidgetStore.openAppDataKey(glanceId))] ?: return@launch
                                    val config = OpenAppData.parse(configJson) ?: return@launch
                                    // For example, appIndex 3 with the tapped type replaces only
                                    // thirdApp and keeps the other three slots as stored.
                                    when (appIndex) {
                                        1 -> config.firstApp = appType
                                        2 -> config.secondApp = appType
                                        3 -> config.thirdApp = appType
                                        4 -> config.fourthApp = appType
                                    }
                                    // The save comes before setResult and finish, so the caller
                                    // sees RESULT_OK only after the new config has been written.
                                    AppWidgetStore.saveOpenAppData(dataStore, glanceId, config)
                                    setResult(RESULT_OK, null)
                                    finish()
                                }
                            }, isSelected = savedAppType == appType)
                    }
                }
            }
        }
    }
}
