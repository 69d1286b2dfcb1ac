/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * Turns a push whose data has the "zendesk_chat" key into PushData (author, message, type).
 */
package zendesk.chat;

import java.util.Map;

public class PushNotificationsProvider {
    /** No chat server to send it to. */
    public void registerPushToken(String token) {
    }

    /** A Zendesk chat push carries "zendesk_chat" plus "author", "message" and optional "type"; anything else gives null. */
    public PushData processPushNotification(Map<String, String> data) {
        if (data == null || !data.containsKey("zendesk_chat")) {
            return null;
        }
        PushData.Type type = PushData.Type.MESSAGE;
        String tipo = data.get("type");
        if (tipo != null) {
            try {
                type = PushData.Type.valueOf(tipo.toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return new PushData(data.get("author"), data.get("message"), type);
    }
}
