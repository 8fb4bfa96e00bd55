package com.tornerio.dingdang.merchant.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The one Jackson mapper of the app. Fields the server adds that a bean does not know are skipped.
 */
public class JsonUtils {
    private static ObjectMapper mInstance;

    private JsonUtils() {

    }

    public static ObjectMapper getInstance() {
        if (mInstance == null) {
            synchronized (JsonUtils.class) {
                if (mInstance == null) {
                    mInstance = new ObjectMapper();
                    mInstance.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the value at the parser, for example the "result" array of a reply, as the given type.
     */
    public static <T> T decode(JsonParser parser, TypeReference<T> typeReference) throws IOException {
        return getInstance().readValue(parser, typeReference);
    }
}
