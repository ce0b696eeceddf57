// Stand-in for the REST client SDK's failure of a request: a transport error, a non-2xx status
// (getStatus) or a body that can't be converted.
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {
    private final int status;

    public ResourceException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    /** The HTTP status, 0 when no answer came. */
    public int getStatus() {
        return status;
    }
}
