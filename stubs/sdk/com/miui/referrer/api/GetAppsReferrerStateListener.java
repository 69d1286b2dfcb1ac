/*
 * Stand-in for the Xiaomi GetApps install-referrer API (not served by any registry reachable here): only the members this app calls.
 * AppsFlyer 6.9.0 implements this listener, so it must exist for AppsFlyer to load. GetAppsReferrerClient stays
 * absent, so AppsFlyer's Class.forName check for it fails and the listener is never called.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
