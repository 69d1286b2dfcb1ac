/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * The chat engine handed to MessagingActivity.
 */
package zendesk.chat;

public class ChatEngine {
    private static final ChatEngine ENGINE = new ChatEngine();

    public static ChatEngine engine() {
        return ENGINE;
    }
}
