/*
 * Stand-in for Zendesk Core SDK (not served by any registry reachable here): only the members this app calls.
 * A user identity given to Zendesk.INSTANCE.
 */
package zendesk.core;

public interface Identity {
}
