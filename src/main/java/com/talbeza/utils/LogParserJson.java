/*
 * Pretty-prints JSON for logs: after trimming, text that opens with a brace or bracket is parsed
 * and re-serialized with a four-space indent, and anything else is returned as passed.
 */
package com.talbeza.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志里格式化输出json
 */
public class LogParserJson {

    private static final int INDENT = 4;

    public static String json(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        if (text.startsWith("{")) {
            return new JSONObject(text).toString(INDENT);
        }
        if (text.startsWith("[")) {
            return new JSONArray(text).toString(INDENT);
        }
        // Non-JSON text comes back untrimmed.
        return json;
    }
}
