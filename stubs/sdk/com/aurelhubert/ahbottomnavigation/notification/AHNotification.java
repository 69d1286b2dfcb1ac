/*
 * Stand-in for AHBottomNavigation 2.2.0 (see AHBottomNavigation): a tab's badge.
 */
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {

    private String text = "";
    private int textColor;
    private int backgroundColor;

    public String getText() {
        return text;
    }

    public static class Builder {
        private final AHNotification notification = new AHNotification();

        public Builder setText(String text) {
            notification.text = text == null ? "" : text;
            return this;
        }

        public Builder setTextColor(int color) {
            notification.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            notification.backgroundColor = color;
            return this;
        }

        public AHNotification build() {
            return notification;
        }
    }
}
