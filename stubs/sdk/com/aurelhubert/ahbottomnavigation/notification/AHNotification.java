/*
 * Stand-in for AHBottomNavigation 2.2.0 (see AHBottomNavigation): a tab's badge.
 */
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {

    private String text = "";

    public String getText() {
        return text;
    }

    public static class Builder {
        private final AHNotification notification = new AHNotification();

        public Builder setText(String text) {
            notification.text = text == null ? "" : text;
            return this;
        }

        /** The stand-in shows the badge as text beside the title, so its colours are not kept. */
        public Builder setTextColor(int color) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return this;
        }

        public AHNotification build() {
            return notification;
        }
    }
}
