/*
 * Broadcast receiver for the single-app widget that supplies its SingleAppWidget through the
 * getProvider override and otherwise keeps the base receiver's handling, only adding a debug log
 * after each super call.
 */
package com.renlabex.nsbox.widget.single;

import app.widget.single.SingleAppWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.BaseWidgetReceiver;

public final class SingleAppWidgetReceiver extends BaseWidgetReceiver {
    /**
     * Created together with the receiver, so getProvider returns this same instance for the
     * receiver's whole lifetime.
     */
    public final SingleAppWidget provider = new SingleAppWidget();

    @Override
    public SingleAppWidget getProvider() {
        return provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("SingleAppWidgetReceiver", "onReceive: " + intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("SingleAppWidgetReceiver", "onUpdate: " + appWidgetIds);
    }
}
