/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * Visitor name, email and phone, made with a builder (nothing reads them back).
 */
package zendesk.chat;

public class VisitorInfo {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder withName(String name) {
            return this;
        }

        public Builder withEmail(String email) {
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo();
        }
    }
}
