/* Replacement for the dcproxy framework's shared state: ids, the verified account and flags. */
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

public class PrileLorConfig {
    public static String JYSL_GAMEID = "";
    public static String JYSL_PARTNERID = "";
    public static String JYSL_CHANNEL_ID = "";
    public static String sUid = "";
    public static String sAccount = "";
    public static String sToken = "";
    public static DcRoleParam onEnterRoleInfo;

    private static final PrileLorConfig INSTANCE = new PrileLorConfig();
    private volatile boolean isLogin;

    public static PrileLorConfig getInstance() {
        return INSTANCE;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsInit(boolean isInit) {
    }
}
