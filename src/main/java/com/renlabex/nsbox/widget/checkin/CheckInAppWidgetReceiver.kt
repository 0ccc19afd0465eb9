package com.renlabex.nsbox.widget.checkin

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widget.store.AppWidgetStore

class CheckInAppWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: CheckInAppWidget = CheckInAppWidget()

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Log.d("AppWidgetReceiver", "onReceive: $intent")
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The base Glance receiver handles the redraw; the migration below runs alongside it and
        // is not awaited.
        // The base receiver already holds this broadcast's goAsync result. A process killed
        // mid-migration loses nothing: the store's one write is atomic, the legacy entry stays,
        // and the next update or CheckInWidgetWorker runs the migration again.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.d("AppWidgetReceiver", "onUpdate: $appWidgetIds")
        // Migration runs on the IO dispatcher so reading and writing the store stay off the main
        // thread during the broadcast.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val widgetStore = AppWidgetStore.getCheckInWidgetStore(context)
            AppWidgetStore.migrateCheckInWidget(widgetStore, context)
        }
    }
}
