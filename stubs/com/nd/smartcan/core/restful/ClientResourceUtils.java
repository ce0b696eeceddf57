// Stand-in for the REST client SDK's JSON and response helpers (Jackson underneath).
package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.language.Json2Std;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public final class ClientResourceUtils {
    private ClientResourceUtils() {
    }

    public static <T> T stringToObj(String json, Class<T> clazz) throws ResourceException {
        try {
            return Json2Std.getObectMapper().readValue(json, clazz);
        } catch (IOException e) {
            throw new ResourceException(0, "cannot convert to " + clazz.getName(), e);
        }
    }

    public static String turnObjectToJsonParams(Object o) throws ResourceException {
        try {
            return Json2Std.getObectMapper().writeValueAsString(o);
        } catch (IOException e) {
            throw new ResourceException(0, "cannot convert " + o, e);
        }
    }

    /** The body of the answer as text; PerformException for a failed read or a non-2xx status. */
    public static String readFromInputStream(HttpResponse response) throws PerformException {
        int status = response.getStatusLine().getStatusCode();
        try {
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status < 200 || status >= 300) {
                throw new PerformException("HTTP " + status + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new PerformException(e.toString());
        }
    }
}
