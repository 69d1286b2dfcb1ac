/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * profile() collects nothing: it keeps the given session id (or makes a random UUID) and calls complete() on the main looper.
 */
package com.threatmetrix.TrustDefender;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, final TMXEndNotifier notifier) {
        String id = options != null && options.sessionID != null ? options.sessionID : UUID.randomUUID().toString();
        final TMXProfilingHandle.Result result = new TMXProfilingHandle.Result(id);
        if (notifier != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifier.complete(result);
                }
            });
        }
        return new TMXProfilingHandle(id);
    }

    public void pauseLocationServices(boolean pause) {
    }
}
