/*
 * Renders a home-screen widget that shows one app type's icon and label and opens a deep link for
 * it when tapped. The widget state comes from HomeWidgetGlanceStateDefinition, and provideGlance
 * reads its preferences on each composition and hands them to GlanceContent. GlanceContent picks
 * the AppType and a screen density from those preferences. The density feeds AppLinkResolver to
 * size the widget, and the AppType feeds AppLinkResolver to build the link URI.
 */
package app.widget.single

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceComposable
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextDefaults
import androidx.glance.text.TextStyle
import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition
import unnamed.appWidgetBackgroundCornerRadius
import com.renlabex.nsbox.R
import model.AppLinkResolver
import model.AppType
import model.WidgetType

class SingleAppWidget : GlanceAppWidget() {
    /**
     * In Responsive mode Glance composes the content once for each listed size and lets the
     * launcher pick the one that fits.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(
        setOf(
            DpSize(100.dp, 100.dp), DpSize(160.dp, 160.dp)
        )
    )

    /**
     * currentState<HomeWidgetGlanceState>() below only works because this definition supplies that
     * state type.
     */
    override val stateDefinition = HomeWidgetGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme {
                // The state is read inside provideContent, so a state update recomposes the widget
                // with the new preferences.
                val currentState = currentState<HomeWidgetGlanceState>()
                GlanceContent(currentState)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Composable
    @GlanceComposable
    fun GlanceContent(currentState: HomeWidgetGlanceState) {
        val preferences = currentState.preferences

        // A missing "appTypeName" key falls back to BANK_CARD_LOCATION. valueOf throws
        // IllegalArgumentException if the stored name matches no AppType constant.
        val appType = AppType.valueOf(
            preferences.getString(
                "appTypeName",
                AppType.BANK_CARD_LOCATION.name
            )!!
        )

        val screenDensity =
            preferences.getString("ScreenDensity", "3.0")!!.toDoubleOrNull() ?: 3.0

        // The click action sits on the outer Box, so a tap anywhere on the widget sends an
        // ACTION_VIEW intent for the link built from appType with SINGLE_WIDGET.
        Box(
            modifier = GlanceModifier
                .width(AppLinkResolver.widgetHeight(screenDensity, 2).dp)
                .appWidgetBackground()
                .background(Color.White)
                .appWidgetBackgroundCornerRadius()
                .padding(16.dp)
                .clickable(
                    actionStartActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                AppLinkResolver.buildLink(
                                    appType,
                                    widgetType = WidgetType.SINGLE_WIDGET
                                )
                            )
                        )
                    )
                )
        ) {
            // Box stacks its children, so this 18dp image sits at the Box's default top-start
            // corner beneath the centred Column.
            Image(
                modifier = GlanceModifier
                    .width(18.dp),
                provider = ImageProvider(R.drawable.shortcut_placeholder_background_52dp),
                contentDescription = "",
            )
            // fillMaxSize with both alignments centred places the icon and label in the middle of
            // the padded Box.
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = GlanceModifier.width(80.dp),
                    provider = ImageProvider(appType.iconRes),
                    contentDescription = appType.label,
                )
                // The top padding separates the bold label from the 80dp icon above it.
                Text(
                    appType.label,
                    style = TextStyle(
                        color = TextDefaults.defaultTextColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = GlanceModifier.padding(top = 8.dp)
                )
            }
        }
    }
}
