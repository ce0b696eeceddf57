// Stand-in for the frame SDK's DAO failure, wrapping the REST client's exception.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {
    public DaoException(Throwable cause) {
        super(cause);
    }

    public DaoException(String message) {
        super(message);
    }
}
