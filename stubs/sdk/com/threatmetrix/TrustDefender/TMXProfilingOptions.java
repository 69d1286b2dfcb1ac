/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * Options of one profile: custom attributes and the session id.
 */
package com.threatmetrix.TrustDefender;

import java.util.List;

public class TMXProfilingOptions {
    String sessionID;

    public TMXProfilingOptions setCustomAttributes(List<String> customAttributes) {
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }
}
