/*
 * Stand-in for RongCloud's UserInfo model, which no registry serves: id and display name (the
 * portrait is not kept: this stand-in's screens show names only).
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
