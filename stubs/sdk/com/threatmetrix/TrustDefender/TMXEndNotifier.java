/*
 * Stand-in for ThreatMetrix TrustDefender SDK (not served by any registry reachable here): only the members this app calls.
 * Told when a profile ends.
 */
package com.threatmetrix.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
