/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * Visitor info and department for the next chat, made with a builder (nothing reads them back).
 */
package zendesk.chat;

public class ChatProvidersConfiguration {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder withVisitorInfo(VisitorInfo visitorInfo) {
            return this;
        }

        public Builder withDepartment(String department) {
            return this;
        }

        public ChatProvidersConfiguration build() {
            return new ChatProvidersConfiguration();
        }
    }
}
