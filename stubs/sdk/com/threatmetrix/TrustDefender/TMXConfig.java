/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * Profiling configuration; the stand-in profiles nothing, so the setters only return the config.
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;

import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

public class TMXConfig {
    public TMXConfig setOrgId(String orgId) {
        return this;
    }

    public TMXConfig setContext(Context context) {
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnections connections) {
        return this;
    }

    public TMXConfig setProfileTimeout(int timeout, TimeUnit unit) {
        return this;
    }

    public TMXConfig setRegisterForLocationServices(boolean register) {
        return this;
    }
}
