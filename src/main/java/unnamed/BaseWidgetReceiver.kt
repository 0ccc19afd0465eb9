/*
 * A widget receiver whose glanceAppWidget is whatever getProvider returns, fetched again on every
 * read.
 */
package unnamed

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

abstract class BaseWidgetReceiver : GlanceAppWidgetReceiver() {
    abstract fun getProvider(): GlanceAppWidget

    override val glanceAppWidget: GlanceAppWidget
        get() = getProvider()
}
