package model

import kotlin.math.roundToInt

object AppLinkResolver {
    /**
     * The deep link a widget tap opens, e.g. nsbox://app?type=APK_ANALYZE&widget=SINGLE_WIDGET.
     */
    fun buildLink(appType: AppType, widgetType: WidgetType): String {
        // Enum names are letters and underscores, so they need no escaping here.
        return "nsbox://app?type=${appType.name}&widget=${widgetType.name}"
    }

    /**
     * The size in dp of [cells] home-screen cells (70 × cells − 30), rounded to whole pixels at
     * [density].
     */
    fun widgetHeight(density: Double, cells: Int): Double {
        // Two cells at density 2.75: 110 dp is 302.5 px, rounded to 303, so about 110.18 dp.
        return ((70 * cells - 30) * density).roundToInt() / density
    }
}
