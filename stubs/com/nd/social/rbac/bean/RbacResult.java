// Stand-in for the RBAC SDK's result: a result code and the set of resource codes it names.
package com.nd.social.rbac.bean;

import java.util.Set;

public class RbacResult {
    public static final int CODE_OK = 0;

    private final int resultCode;
    private final Set<String> resultResources;

    public RbacResult(int resultCode, Set<String> resultResources) {
        this.resultCode = resultCode;
        this.resultResources = resultResources;
    }

    public static boolean isEnable(int code) {
        return code == CODE_OK;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Set<String> getResultResources() {
        return resultResources;
    }
}
