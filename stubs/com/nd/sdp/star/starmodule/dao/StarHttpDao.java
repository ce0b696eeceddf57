// Stand-in for the star base module's HTTP DAO contract: one request method for every verb.
package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

public interface StarHttpDao {
    enum RequestType {
        GET, POST, PUT, PATCH, DELETE
    }

    /** Sends the request to url (its "${key}" parts filled from extraParam) and parses the answer. */
    <T> T doRequest(RequestType type, String url, Object body, Map<String, Object> extraParam,
                    Class<? extends T> resultType) throws Exception;
}
