/*
 * Provides one shared Gson-backed JsonFactory from google-http-client.
 */
package com.welsazo.framework.util;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

/**
 * JSON工具。
 */
public class JsonUtils {

    public static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
}
