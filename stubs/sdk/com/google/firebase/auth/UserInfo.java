/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * The profile a user has with one identity provider.
 */
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();
    String getProviderId();
    String getDisplayName();
    String getEmail();
    String getPhoneNumber();
    Uri getPhotoUrl();
}
