/*
 * Configuration screen for placing a single-app widget. onCreate reads the widget id from the
 * launching intent, and the composable lists every AppType entry and preselects the stored choice.
 * When the user confirms, the choice is saved under the "appTypeName" preference, the widget is
 * redrawn through Glance, and RESULT_OK is returned with that id. The preference key does not
 * include the widget id.
 */
package com.renlabex.nsbox.widget.single

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidgetManager
import app.prefs.AppPreferences
import model.AppType
import app.widget.single.SingleAppWidget
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import widget.views.AppItem

class SingleAppWidgetConfigActivity : ComponentActivity() {
    /**
     * Stays INVALID until onCreate reads the intent extra. The composable later uses it both to
     * find the GlanceId and to build the result intent.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Without an id there is nothing to configure, so the activity finishes without calling
        // setResult. It therefore ends with the default canceled result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setContent {
            SingleAppWidgetConfigView()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SingleAppWidgetConfigView() {
        val context = LocalContext.current
        // Converts the platform's integer widget id into the GlanceId that
        // SingleAppWidget().update needs below.
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)

        // Null until the LaunchedEffect loads the stored value. While it is null, the confirm
        // button in the top bar is hidden.
        var selectedType by remember { mutableStateOf<AppType?>(null) }

        LaunchedEffect(Unit) {
            val sharedPref = AppPreferences.get(context)
            // Falls back to "BANK_CARD_LOCATION" when nothing is saved yet. valueOf throws
            // IllegalArgumentException if the stored name matches no AppType entry.
            val existingValue = sharedPref.getString("appTypeName", "BANK_CARD_LOCATION")
            selectedType = AppType.valueOf(existingValue!!)
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("") },
                    actions = {
                        if (selectedType != null) {
                            // Shown only once selectedType is non-null, so the click handler's
                            // selectedType!! always has a value at the moment of the click.
                            TextButton(
                                onClick = {
                                    // Save the choice, refresh the widget and hand the result back to the launcher
                                    GlobalScope.launch {
                                        // apply updates the in-memory preferences at once and
                                        // writes to disk in the background. The new name is
                                        // therefore already readable when the widget is updated on
                                        // the next step.
                                        AppPreferences.get(context)
                                            .edit()
                                            .putString("appTypeName", selectedType!!.name)
                                            .apply()

                                        // Runs after the save, so the redraw can pick up the new
                                        // choice.
                                        SingleAppWidget().update(
                                            context = context,
                                            id = glanceId,
                                        )

                                        val resultValue = Intent()
                                        resultValue.putExtra(
                                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                                            appWidgetId,
                                        )
                                        // The result must carry the same EXTRA_APPWIDGET_ID the
                                        // activity was started with, and setResult has to come
                                        // before finish to be delivered.
                                        setResult(RESULT_OK, resultValue)
                                        finish()
                                    }
                                },
                                modifier = Modifier.background(Color.Transparent),
                            ) {
                                Text("")
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        titleContentColor = Color.Black,
                    ),
                )
            },
        content = { paddingValues ->
            Column {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFF2F2F2))
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color(0xFFF3F3F3))
                        .padding(paddingValues)
                        .background(Color.White),
                ) {
                    // Iterates AppType entries by index in declaration order, one AppItem per
                    // entry.
                    items(AppType.entries.size) { index ->
                        val appType = AppType.entries[index]
                        // A tap replaces selectedType. This recomposes isSelected for every row
                        // and reveals the confirm button.
                        AppItem(
                            appType = appType,
                            onClick = { selectedType = appType },
                            isSelected = selectedType == appType,
                        )
                    }
                }
            }
        },
        )
    }
}
