/*
 * Builds the shared request parameters: each getGlobalParam call returns a new map holding the
 * service base URL from Environment under "_url" and the value of getUserId under "_userId".
 */
package com.nd.pbl.startup.base;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarParam;

public class UrlParam extends StarParam {
    private static final long serialVersionUID = 1L;


    public final static String SERVICE_URL = "_url";
    public final static String USER_ID = "_userId";

    public UrlParam() {
        super();
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UrlParam getGlobalParam() {
        UrlParam param = new UrlParam();
        param.put(SERVICE_URL, Environment.getInstance().getBaseUrl());
        param.put(USER_ID, getUserId());
        return param;
    }
}
