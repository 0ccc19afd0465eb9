/*
 * Broadcast receiver for the multiple-app widget that supplies its MultipleAppWidget through the
 * getProvider override and otherwise keeps the base receiver's handling, only adding a debug log
 * after each super call.
 */
package com.renlabex.nsbox.widget.multiple;

import widget.multiple.MultipleAppWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.BaseWidgetReceiver;

public final class MultipleAppWidgetReceiver extends BaseWidgetReceiver {
    /**
     * Created together with the receiver, so getProvider returns this same instance for the
     * receiver's whole lifetime.
     */
    public final MultipleAppWidget provider = new MultipleAppWidget();

    @Override
    public MultipleAppWidget getProvider() {
        return provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("MultipleAppWidgetReceiver", "onReceive: " + intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("MultipleAppWidgetReceiver", "onUpdate: " + appWidgetIds);
    }
}
