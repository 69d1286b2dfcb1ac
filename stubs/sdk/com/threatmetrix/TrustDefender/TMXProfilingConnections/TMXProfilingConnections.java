/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * Connection settings for profiling; the stand-in makes no connection, so the setters only return this.
 */
package com.threatmetrix.TrustDefender.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections {
    public TMXProfilingConnections setConnectionTimeout(int timeout, TimeUnit unit) {
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int retryTimes) {
        return this;
    }
}
