/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * The app only obtains it; it has no members.
 */
package zendesk.chat;

public class ChatProvider {
}
