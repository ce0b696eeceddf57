// Stand-in for the user centre SDK's organisation of a user (see UCManager).
package com.nd.smartcan.accountclient.core;

public class Organization {
    private final long orgId;
    private final String orgName;

    public Organization(long orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
