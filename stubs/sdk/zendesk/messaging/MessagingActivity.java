/*
 * Stand-in for Zendesk Messaging SDK (not served by any registry reachable here): only the members this app calls.
 * show() opens no screen: it records the toolbar title it was asked for.
 */
package zendesk.messaging;

import android.content.Context;

import zendesk.chat.ChatEngine;

public class MessagingActivity {
    /** What the last show() asked for. */
    public static String lastToolbarTitle;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String toolbarTitle;

        public Builder withEngines(ChatEngine... engines) {
            return this;
        }

        public Builder withToolbarTitle(String title) {
            this.toolbarTitle = title;
            return this;
        }

        public void show(Context context) {
            lastToolbarTitle = toolbarTitle;
        }
    }
}
