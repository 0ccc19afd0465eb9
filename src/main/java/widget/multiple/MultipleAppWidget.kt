package widget.multiple

import android.content.Context
import android.content.Intent
import android.net.Uri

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
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextDefaults
import androidx.glance.text.TextStyle

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import model.AppLinkResolver
import model.AppType
import model.WidgetType

import widget.data.OpenAppData
import widget.store.AppWidgetStore

import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition
import unnamed.customCircleShadow
import unnamed.customRoundRectShadow

/**
 * Four tool tiles in a 2×2 grid, chosen per widget in MultipleAppWidgetConfigActivity.
 */
class MultipleAppWidget : GlanceAppWidget() {

    override val stateDefinition: GlanceStateDefinition<*> = HomeWidgetGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {

        coroutineScope {
            val widgetData = AppWidgetStore.getMultipleWidgetStore(context)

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
    private fun AppTypeItemView(
        appType: AppType,
        modifier: GlanceModifier,
    ) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(AppLinkResolver.buildLink(appType, WidgetType.MULTIPLE_WIDGET))
        )
        Column(
            modifier = modifier
                .fillMaxHeight()
                .background(Color(0xFFF5F5F5))
                .customRoundRectShadow()
                .clickable(actionStartActivity(intent)),
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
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

    @Composable
    private fun GlanceContent(appData: OpenAppData?, state: HomeWidgetGlanceState) {
        if (appData == null) {
            Box { }
            return
        }

        val density = state.preferences.getString("ScreenDensity", "3.0")!!.toDoubleOrNull() ?: 3.0

        Column(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(AppLinkResolver.widgetHeight(density, 2).dp)
                .appWidgetBackground()
                .background(Color.White)
                .customCircleShadow()
                .padding(13f.dp)
        ) {
            Row(modifier = GlanceModifier.defaultWeight().fillMaxWidth()) {
                AppTypeItemView(appType = appData.firstApp, modifier = GlanceModifier.defaultWeight())
                Spacer(GlanceModifier.size(6f.dp))
                AppTypeItemView(appType = appData.secondApp, modifier = GlanceModifier.defaultWeight())
            }
            Spacer(GlanceModifier.size(6f.dp))
            Row(modifier = GlanceModifier.defaultWeight().fillMaxWidth()) {
                AppTypeItemView(appType = appData.thirdApp, modifier = GlanceModifier.defaultWeight())
                Spacer(GlanceModifier.size(6f.dp))
                AppTypeItemView(appType = appData.fourthApp, modifier = GlanceModifier.defaultWeight())
            }
        }
    }
}
