/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * Accepts visitor info and tags (no chat server to send them to); the optional callback runs at once.
 */
package zendesk.chat;

import java.util.List;

public class ProfileProvider {
    public void setVisitorInfo(VisitorInfo visitorInfo, Runnable callback) {
        if (callback != null) callback.run();
    }

    public void addVisitorTags(List<String> tags, Runnable callback) {
        if (callback != null) callback.run();
    }
}
