/*
 * Converts between objects and JSON with one shared Jackson ObjectMapper; JSON fields with no
 * matching property are ignored instead of failing.
 */
package com.nd.cloud.base.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * JSON to and from objects; fields the class lacks are skipped.
 */
public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String serialize(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T deserialize(Class<T> type, String json) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static <T> List<T> deserializeArray(Class<T> type, String json) throws IOException {
        // Builds the List-of-T type at run time, because a plain Class cannot carry T; with type
        // Foo, "[{...},{...}]" becomes a List of two Foo.
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
    }
}
