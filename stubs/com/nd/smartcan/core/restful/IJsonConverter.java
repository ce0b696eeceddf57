// Stand-in for the REST client SDK's pluggable JSON conversion of request and response bodies.
package com.nd.smartcan.core.restful;

public interface IJsonConverter {
    String toJson(Object o);

    Object toObject(String s);
}
