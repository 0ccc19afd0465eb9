package unnamed

import android.os.Build
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius

/**
 * The rounded corners of launcher widgets: the system radius from Android 12, 16 dp before.
 */
fun GlanceModifier.appWidgetBackgroundCornerRadius(): GlanceModifier {
    // system_app_widget_background_radius exists only from API 31, hence the version check.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        cornerRadius(android.R.dimen.system_app_widget_background_radius)
    } else {
        cornerRadius(16.dp)
    }
}

// Widgets can't draw shadows; these keep the rounded outline that the shadow follows.
fun GlanceModifier.customCircleShadow(): GlanceModifier = appWidgetBackgroundCornerRadius()

/**
 * A fixed 8 dp on every release, unlike the system radius above.
 */
fun GlanceModifier.customRoundRectShadow(): GlanceModifier = cornerRadius(8.dp)
