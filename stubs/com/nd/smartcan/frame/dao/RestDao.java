// Stand-in for the frame SDK's base of REST DAOs: a DAO names the URI of its resource.
package com.nd.smartcan.frame.dao;

public abstract class RestDao<T> {
    protected String getResourceUri() {
        return null;
    }
}
