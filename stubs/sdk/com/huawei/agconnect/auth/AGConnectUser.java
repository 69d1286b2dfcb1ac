/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * A user signed in with a phone number; the uid is derived from the number.
 */
package com.huawei.agconnect.auth;

import java.util.UUID;

public class AGConnectUser {

    private final String phone;

    AGConnectUser(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(phone.getBytes()).toString().replace("-", "");
    }
}
