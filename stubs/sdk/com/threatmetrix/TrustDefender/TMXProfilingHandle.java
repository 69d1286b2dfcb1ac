/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * Handle of a running profile and its result, both carrying the session id.
 */
package com.threatmetrix.TrustDefender;

public class TMXProfilingHandle {
    private final String sessionID;

    TMXProfilingHandle(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public static class Result {
        private final String sessionID;

        Result(String sessionID) {
            this.sessionID = sessionID;
        }

        public String getSessionID() {
            return sessionID;
        }
    }
}
