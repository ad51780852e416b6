/* Replacement for the dcproxy framework's result callback, through which the game gets each result code. */
package com.dcproxy.framework.callback;

import org.json.JSONObject;

public interface IResultCallBack {
    void onResult(int code, JSONObject data);
}
