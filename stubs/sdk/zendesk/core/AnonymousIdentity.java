/*
 * Stand-in for Zendesk Core SDK (not served by any registry reachable here): only the members this app calls.
 * An identity with an optional name and email, made with a builder (nothing reads them back).
 */
package zendesk.core;

public class AnonymousIdentity implements Identity {
    public static class Builder {
        public Builder withNameIdentifier(String name) {
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity();
        }
    }
}
