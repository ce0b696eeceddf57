// Stand-in for the star base module's HTTP DAO base: fills the request URL from the call's parameters.
package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

public abstract class StarHttpDaoImpl implements StarHttpDao {

    /** Puts each parameter's value in place of "${key}" in the url, e.g. "${_url}pop?user_id=${_userId}". */
    protected String bindUri(String url, Map<String, Object> extraParam) {
        if (extraParam != null) {
            for (Map.Entry<String, Object> e : extraParam.entrySet()) {
                url = url.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
        }
        return url;
    }
}
