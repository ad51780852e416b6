/* Replacement for the dcproxy framework's platform settings: a key/value store that the host fills. */
package com.dcproxy.framework.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private final Map<String, String> data = new ConcurrentHashMap<>();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public String getData(String key, String defaultValue) {
        return data.getOrDefault(key, defaultValue);
    }
}
