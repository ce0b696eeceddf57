// Stand-in for the star base module's request parameters: a map of values for the URL, and the
// signed-in user's id (from the host settings' "user" section).
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;

public class StarParam extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public static String getUserId() {
        return AppFactory.instance().getSettings("user").optString("uid", "");
    }
}
