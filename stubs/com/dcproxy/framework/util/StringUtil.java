/* Replacement for the dcproxy framework's string helper. */
package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    /** The JSON object of the text, or null when it doesn't parse. */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
