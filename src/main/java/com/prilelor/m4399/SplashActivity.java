/*
 * When the base splash times out, stores "0" as the start-agreement flag in preferences. It then
 * launches the game's main activity by class name with a fade transition, and afterwards tries to
 * launch an H5 web activity, also looked up by class name, finishing the splash along the way.
 */
package com.prilelor.m4399;

import android.content.Intent;
import android.os.Bundle;

import com.dcproxy.framework.agent.BaseSplashActivity;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.SharePreferencesHelper;

public class SplashActivity extends BaseSplashActivity {
    private final String MAIN_ACTIVITY_KEY = "Main_activity";
    private String mMainActivity = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onSplashTimeOut() {
        super.onSplashTimeOut();
        DcLogUtil.d("HONOR SplashScreenActivity on timeout");
        // This writes "0" under PrileLorStartAppAgreement in the PrileLorData preferences before
        // anything is launched.
        SharePreferencesHelper.getInstance().setCommonPreferences(this, 0, "PrileLorData", "PrileLorStartAppAgreement", "0");

        // 这里真正的启动游戏的主Activity，并销毁掉当前的闪屏Activity
        startRealMainAndKillSelf();
        finish();

        // 启动H5 Activity
        try {
            // If the H5 class isn't in the app, the exception is printed and only the main
            // activity launch stands.
            Intent intent = new Intent(this, Class.forName("com.jyslh5.web.jyslsdkactivityweb"));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void startRealMainAndKillSelf() {
        try {
            Intent it = new Intent();
            it.setClass(getApplicationContext(), Class.forName("com.jysl.gamedemo.JyslSdk_Game_Activity"));
            startActivity(it);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (ClassNotFoundException e) {
            // A missing main class is rethrown and ends onSplashTimeOut before the H5 launch;
            // other errors are only printed.
            throw new RuntimeException("Fail to get the main activity of the game com.jysl.gamedemo.JyslSdk_Game_Activity");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
