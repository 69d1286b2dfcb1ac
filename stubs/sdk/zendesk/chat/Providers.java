/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * The providers Chat.INSTANCE hands out once initialised.
 */
package zendesk.chat;

public class Providers {
    private final PushNotificationsProvider push = new PushNotificationsProvider();
    private final ProfileProvider profile = new ProfileProvider();
    private final ChatProvider chat = new ChatProvider();

    public PushNotificationsProvider pushNotificationsProvider() {
        return push;
    }

    public ProfileProvider profileProvider() {
        return profile;
    }

    public ChatProvider chatProvider() {
        return chat;
    }
}
