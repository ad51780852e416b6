/* Replacement for the dcproxy framework's init flow: once the 4399 SDK is up, it initialises the channel. */
package com.dcproxy.framework;

import com.prilelor.m4399.ProxyPluginSDK;

public class DcInit {
    private static final DcInit INSTANCE = new DcInit();

    public static DcInit getInstance() {
        return INSTANCE;
    }

    public void beginInit() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
