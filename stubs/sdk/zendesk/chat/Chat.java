/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * Hands out the providers, null until init.
 */
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private Providers providers;

    public void init(Context context, String accountKey, String appId) {
        if (providers == null) {
            providers = new Providers();
        }
    }

    /** Null before init, as in the SDK. */
    public Providers providers() {
        return providers;
    }

    /** No chat is held by the stand-in, so the configuration is not kept. */
    public void setChatProvidersConfiguration(ChatProvidersConfiguration configuration) {
    }
}
