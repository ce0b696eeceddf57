// Stand-in for the user centre SDK's user (see UCManager).
package com.nd.smartcan.accountclient.core;

public class User {
    private final long uid;
    private final String nickName;
    private final Organization organization;

    public User(long uid, String nickName, Organization organization) {
        this.uid = uid;
        this.nickName = nickName;
        this.organization = organization;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    /** Null when the user belongs to no organisation. */
    public Organization getOrganization() {
        return organization;
    }
}
