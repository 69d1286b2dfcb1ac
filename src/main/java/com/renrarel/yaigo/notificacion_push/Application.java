/*
 * Sets up the app-wide SDKs once, when the process creates its Application object: CleverTap
 * lifecycle tracking and its default instance, Zendesk Chat, and AppsFlyer, whose launch report is
 * started here and whose outcome is only logged.
 */
package com.renrarel.yaigo.notificacion_push;

import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;

import zendesk.chat.Chat;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the default CleverTap instance is created, so CleverTap receives
        // activity lifecycle events from the first screen on.
        ActivityLifecycleCallback.register(this);
        Chat.INSTANCE.init(this, "YOUR_ZENDESK_ACCOUNT_KEY", "YOUR_ZENDESK_APP_ID");
        CleverTapAPI.getDefaultInstance(getApplicationContext());
        // Initialize the AppsFlyer SDK
        AppsFlyerLib.getInstance().setDebugLog(false);
        // init has to run before start; start then reuses the same dev key passed here.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().setAppId("com.renrarel.yaigo");
        // Call start method and log whether the launch was sent
        AppsFlyerLib.getInstance().start(getApplicationContext(), "YOUR_APPSFLYER_DEV_KEY", new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d("LOG_APPSFLYER", "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, @NonNull String s) {
                // Only logs the code and description; the launch report is not retried here.
                Log.d("LOG_APPSFLYER", "Launch failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
    }
}
