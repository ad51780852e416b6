/* Replacement for the dcproxy framework's entry point: the host hands it the game's activity and result callback. */
package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.callback.IResultCallBack;

public class JyslSDK {
    private static final JyslSDK INSTANCE = new JyslSDK();
    private Activity activity;
    private IResultCallBack resultCallback;

    public static JyslSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, IResultCallBack resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public IResultCallBack getResultCallback() {
        return resultCallback;
    }
}
