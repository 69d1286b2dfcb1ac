package com.renrarel.yaigo.utilis.Analiticas;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the same events as AnalyticsCleverTap (same names and keys) to Firebase Analytics.
 */
public class AnalyticsFirebase extends EventosAnaliticos {
    FirebaseAnalytics firebaseAnalytics;

    /**
     * If Firebase is not ready, the instance stays null and events are dropped.
     */
    public AnalyticsFirebase(Context context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (RuntimeException e) {
            Log.e("AnalyticsFirebase", "no instance", e);
        }
    }

    @Override
    protected void logEvent(String nombre, Bundle params) {
        if (firebaseAnalytics == null) return;
        try {
            firebaseAnalytics.logEvent(nombre, params);
        } catch (RuntimeException e) {
            Log.e("AnalyticsFirebase", nombre, e);
        }
    }
}
