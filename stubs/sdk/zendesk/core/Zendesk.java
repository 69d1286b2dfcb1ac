/*
 * Stand-in for Zendesk Core SDK (not served by any registry reachable here): only the members this app calls.
 * Takes the identity the app sets.
 */
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    /** No Zendesk server to identify with. */
    public void setIdentity(Identity identity) {
    }
}
