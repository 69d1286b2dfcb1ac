/*
 * Stand-in for Zendesk Messaging SDK (not served by any registry reachable here): only the members this app calls.
 * show() opens no screen: it records the engines and toolbar title it was asked for.
 */
package zendesk.messaging;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import zendesk.chat.ChatEngine;

public class MessagingActivity {
    /** What the last show() asked for. */
    public static List<ChatEngine> lastEngines;
    public static String lastToolbarTitle;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<ChatEngine> engines;
        private String toolbarTitle;

        public Builder withEngines(ChatEngine... engines) {
            this.engines = Arrays.asList(engines);
            return this;
        }

        public Builder withToolbarTitle(String title) {
            this.toolbarTitle = title;
            return this;
        }

        public void show(Context context) {
            lastEngines = engines;
            lastToolbarTitle = toolbarTitle;
        }
    }
}
