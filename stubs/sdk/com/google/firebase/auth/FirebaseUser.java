/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * A user profile; once signed in it lists the Firebase entry and the provider's entry as its provider data.
 */
package com.google.firebase.auth;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid, displayName, email, phoneNumber, providerId;
    private final Uri photoUrl;
    private final List<UserInfo> providerData = new ArrayList<>();

    /** Made by a test (see FirebaseAuth.registerAccount); the provider id is "firebase". */
    public FirebaseUser(String uid, String displayName, String email, String phoneNumber, Uri photoUrl) {
        this(uid, displayName, email, phoneNumber, photoUrl, "firebase");
    }

    private FirebaseUser(String uid, String displayName, String email, String phoneNumber, Uri photoUrl, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
    }

    /** The signed-in copy: provider data is [this user, the provider's profile]. */
    FirebaseUser signedInWith(String provider) {
        FirebaseUser user = new FirebaseUser(uid, displayName, email, phoneNumber, photoUrl);
        user.providerData.add(user);
        user.providerData.add(new FirebaseUser(uid, displayName, email, phoneNumber, photoUrl, provider));
        return user;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(providerData);
    }

    @Override public String getUid() { return uid; }
    @Override public String getProviderId() { return providerId; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getEmail() { return email; }
    @Override public String getPhoneNumber() { return phoneNumber; }
    @Override public Uri getPhotoUrl() { return photoUrl; }
}
