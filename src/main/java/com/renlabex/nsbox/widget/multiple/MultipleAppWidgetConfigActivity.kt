/*
 * Runs the configuration screen for a home-screen widget that holds four app shortcuts. onCreate
 * reads the platform widget id, maps it to a Glance id, and turns that widget's DataStore entry
 * into a state flow of parsed data. If nothing parses yet, it asks AppWidgetStore to save data for
 * that id and waits for it before showing the Compose UI. The UI lists the four apps in a grid:
 * tapping one opens the picker activity for that slot, and the back button redraws the widget,
 * returns the id with RESULT_OK and closes. The coroutine scope made in onCreate lives until
 * onDestroy cancels it.
 */
package com.renlabex.nsbox.widget.multiple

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import widget.multiple.MultipleAppWidget
import com.renlabex.nsbox.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import model.AppType
import widget.data.OpenAppData
import widget.store.AppWidgetStore
import widget.views.AppItem

class MultipleAppWidgetConfigActivity : ComponentActivity() {
    /**
     * Starts at 0 and is replaced in onCreate before any use. The result intent and every picker
     * intent carry this value, so the host and the picker refer to the same widget.
     */
    private var appWidgetId: Int = 0
    /**
     * Assigned only after a valid id is found, so onDestroy must check isInitialized when the
     * early finish path ran.
     */
    private lateinit var scope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // 从 Intent 中获取 appWidgetId
        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

        // 如果找不到 appWidgetId，关闭 Activity
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // No setResult has been called here, so the activity ends with Android's default
            // RESULT_CANCELED.
            finish()
            return
        }
        // Main dispatcher so that setContent inside the coroutine runs on the UI thread.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        scope.launch {
            // The Glance id, not the int id, is the key under which this widget's JSON is stored.
            val glanceId =
                GlanceAppWidgetManager(this@MultipleAppWidgetConfigActivity).getGlanceIdBy(appWidgetId)

            val dataStore = AppWidgetStore.getMultipleWidgetStore(this@MultipleAppWidgetConfigActivity)
            // Each store emission is reduced to this widget's JSON string and parsed. A missing
            // key passes null to OpenAppData.parse.
            val appDataModel = dataStore.data.map {
                val json = it[stringPreferencesKey(AppWidgetStore.openAppDataKey(glanceId))]
                OpenAppData.parse(json)
            }.stateIn(this)

            // The suspending stateIn overload returns only after the first value arrives, so value
            // already holds the current parse result.
            if (appDataModel.value == null) {
                AppWidgetStore.saveMultipleWidgetData(dataStore, glanceId)
                // Suspends until the store emits an entry that parses to non-null, so setContent
                // below never starts with a null model.
                appDataModel.first { it != null }
            }

            setContent {
                // The flow keeps collecting in scope, so the grid recomposes whenever the stored
                // entry changes while this screen is open.
                val model by appDataModel.collectAsState()
                // Non-null: the save above replaced a missing or unreadable entry, and the flow
                // has emitted it.
                MultipleAppWidgetConfigView(model!!, glanceId)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the store collection started in onCreate, which would otherwise hold this activity.
        if (::scope.isInitialized) scope.cancel()
    }

    /**
     * TopAppBar is marked experimental in Material 3, so the opt-in is required.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun MultipleAppWidgetConfigView(
        appDataModel: OpenAppData, glanceId: GlanceId
    ) {
        val context = LocalContext.current
        // Slot order is fixed as first to fourth, which gives grid indices 0 to 3. valueOf throws
        // IllegalArgumentException if a stored name matches no AppType constant.
        val apps = listOf(
            AppType.valueOf(appDataModel.firstApp.name),
            AppType.valueOf(appDataModel.secondApp.name),
            AppType.valueOf(appDataModel.thirdApp.name),
            AppType.valueOf(appDataModel.fourthApp.name),
        )

        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    actions = {
                        Button(
                            onClick = {
                                GlobalScope.launch {
                                    // Redraws this widget instance from the currently stored data
                                    // before the host is told that configuration succeeded.
                                    MultipleAppWidget().update(context, glanceId)

                                    val resultValue =
                                        Intent().putExtra(
                                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                                            appWidgetId
                                        )
                                    // The result must echo EXTRA_APPWIDGET_ID so the host can
                                    // match it to the widget being configured.
                                    setResult(RESULT_OK, resultValue)
                                    finish()
                                }
                            },
                            modifier = Modifier.background(
                                color = Color.Transparent
                            )
                        ) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        titleContentColor = Color.Black
                    )
                )
            },
            content = { it ->
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                        // 外层容器背景
                        .background(
                            Color(0xFFF2F2F3)
                        )
                        .padding(top = 8.dp)
                        .padding(20.dp)
                ) {
                    // Shows a hint only: the row holds an icon and text and has no click handler.
                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White)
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
                            "点击图标可更换你的常用应用",
                            style = TextStyle(
                                color = Color(0xFF727376),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    // Two fixed columns with four items give two rows of two.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // it is the 0-based grid index. For example, tapping index 2 sends
                        // appIndex 3 with the third app's name, so the picker gets a 1-based slot
                        // number.
                        items(apps.size) {
                            val item = apps[it]
                            AppItem(item, onClick = {
                                val intent = Intent(
                                    context,
                                    MultipleAppWidgetConfigSelectAppActivity::class.java
                                )
                                intent.putExtra("appIndex", it + 1)
                                intent.putExtra("appType", item.name)
                                intent.putExtra(
                                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                                    appWidgetId
                                )
                                startActivity(intent)
                            })
                        }
                    }
                }
            })

    }
}
