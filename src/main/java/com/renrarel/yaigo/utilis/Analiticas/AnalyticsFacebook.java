package com.renrarel.yaigo.utilis.Analiticas;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

/**
 * Sends the same events as AnalyticsCleverTap (same names and keys) as Facebook App Events.
 */
public class AnalyticsFacebook extends EventosAnaliticos {
    AppEventsLogger logger;

    /**
     * If the Facebook SDK is not ready, the logger stays null and events are dropped.
     */
    public AnalyticsFacebook(Context context) {
        try {
            logger = AppEventsLogger.newLogger(context);
        } catch (RuntimeException e) {
            Log.e("AnalyticsFacebook", "no logger", e);
        }
    }

    @Override
    protected void logEvent(String nombre, Bundle params) {
        if (logger == null) return;
        try {
            logger.logEvent(nombre, params);
        } catch (RuntimeException e) {
            Log.e("AnalyticsFacebook", nombre, e);
        }
    }
}
