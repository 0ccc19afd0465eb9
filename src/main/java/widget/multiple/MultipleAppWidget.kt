/*
 * Renders one widget of four tool tiles in two rows. provideGlance reads the widget's OpenAppData
 * from AppWidgetStore's multiple-widget store, keyed by its GlanceId, as a StateFlow collected
 * inside provideContent, so the tiles redraw when the stored entry changes. Tile height uses the
 * screen density kept in the home-widget preferences.
 */
package widget.multiple

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import androidx.datastore.preferences.core.stringPreferencesKey

import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.state.GlanceStateDefinition

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import model.AppLinkResolver
import model.WidgetType

import com.renlabex.nsbox.widget.checkin.AppTypeItemView
import widget.data.OpenAppData
import widget.store.AppWidgetStore

import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition
import unnamed.customCircleShadow

/**
 * Four tool tiles in a 2×2 grid, chosen per widget in MultipleAppWidgetConfigActivity.
 */
class MultipleAppWidget : GlanceAppWidget() {

    /**
     * Makes currentState<HomeWidgetGlanceState>() below wrap the home-widget SharedPreferences.
     */
    override val stateDefinition: GlanceStateDefinition<*> = HomeWidgetGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {

        coroutineScope {
            val widgetData = AppWidgetStore.getMultipleWidgetStore(context)

            // stateIn(this) suspends until the first value arrives, so appData.value below is
            // already the stored entry, or null when there is none or it won't parse.
            val appData = widgetData.data.map { preferences ->
                OpenAppData.parse(preferences[stringPreferencesKey(AppWidgetStore.openAppDataKey(id))])
            }.stateIn(this)

            // A new widget starts with the default four tools.
            if (appData.value == null) {
                AppWidgetStore.saveMultipleWidgetData(widgetData, id)
            }

            provideContent {
                val appDataState by appData.collectAsState()

                GlanceTheme {
                    GlanceContent(appDataState, currentState<HomeWidgetGlanceState>())
                }
            }
        }
    }

    @Composable
    private fun GlanceContent(appData: OpenAppData?, state: HomeWidgetGlanceState) {
        // Null until a readable entry reaches the flow, for instance right after a first save; an
        // empty Box leaves the widget blank meanwhile.
        if (appData == null) {
            Box { }
            return
        }

        // A missing key and non-numeric text both fall back to 3.0, e.g. abc parses to null,
        // giving 3.0.
        val density = state.preferences.getString("ScreenDensity", "3.0")!!.toDoubleOrNull() ?: 3.0

        // Two cells tall: at density 3.0, 70·2−30 = 110 dp is 330 px, so 110 dp; at 2.75, 302.5 px
        // rounds to 303, about 110.18 dp. Padding comes last so the white rounded background also
        // covers the 13 dp margin.
        Column(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(AppLinkResolver.widgetHeight(density, 2).dp)
                .appWidgetBackground()
                .background(Color.White)
                .customCircleShadow()
                .padding(13f.dp)
        ) {
            // Both rows take defaultWeight and split the height left after the 6 dp spacer; in
            // each row the two tiles share the width around a 6 dp gap.
            Row(modifier = GlanceModifier.defaultWeight().fillMaxWidth()) {
                AppTypeItemView(appData.firstApp, WidgetType.MULTIPLE_WIDGET, GlanceModifier.defaultWeight())
                Spacer(GlanceModifier.size(6f.dp))
                AppTypeItemView(appData.secondApp, WidgetType.MULTIPLE_WIDGET, GlanceModifier.defaultWeight())
            }
            Spacer(GlanceModifier.size(6f.dp))
            Row(modifier = GlanceModifier.defaultWeight().fillMaxWidth()) {
                AppTypeItemView(appData.thirdApp, WidgetType.MULTIPLE_WIDGET, GlanceModifier.defaultWeight())
                Spacer(GlanceModifier.size(6f.dp))
                AppTypeItemView(appData.fourthApp, WidgetType.MULTIPLE_WIDGET, GlanceModifier.defaultWeight())
            }
        }
    }
}
