/* Replacement for the dcproxy framework's splash logo callback. */
package com.dcproxy.framework.callback;

public interface IShowLogoCallBack {
    void onFinished(String result, int code);
}
