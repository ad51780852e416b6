package com.prilelor.m4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.agent.BaseSplashActivity;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.jysl.gamedemo.JyslSdk_Game_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part, as the launcher, the dcproxy framework and the game would, and prints what
 * each step brings back. Run: mvn -q test -Dtest=HostExample (inputs in README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        String logo = System.getProperty("logo", "images/android-logo-mask.png");
        int logoTime = 1500;

        // The launcher starts the splash, which starts the game once the splash time has passed.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper past the splash delay fires the posted onSplashTimeOut, which
        // starts both activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME_MS));
        ShadowActivity splashShadow = shadowOf(splash);
        splashShadow.getNextStartedActivity(); // the H5 activity, started last
        // Started activities come out newest first, so this second pop is the game's intent.
        Intent gameIntent = splashShadow.getNextStartedActivity();
        Activity game = Robolectric.buildActivity(JyslSdk_Game_Activity.class, gameIntent).setup().get();
        System.out.println("game activity started: " + gameIntent.getComponent().getClassName());

        // The framework: the game's activity, its result callback and the channel settings.
        JyslSDK.getInstance().init(game, (code, data) -> System.out.println("result code " + code + ": " + data));
        // The settings and ids must be in place before initsdk, which passes appKey to 4399 and
        // reports the ids with its code 1.
        PlatformConfig config = PlatformConfig.getInstance();
        config.setData("appKey", "example-game-key");
        config.setData("appSecretKey", "example-secret");
        config.setData("Game_Type", "app");
        config.setData("JYSL_GAME_PKG", "com.example.game");
        PrileLorConfig.JYSL_GAMEID = "1001";
        PrileLorConfig.JYSL_PARTNERID = "2001";
        PrileLorConfig.JYSL_CHANNEL_ID = "3001";

        ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
        OperateCenter center = OperateCenter.getInstance();
        // Both Application hooks run before initsdk, in the order Android calls them.
        sdk.attachBaseContext(game.getApplication());
        sdk.applicationOnCreate(game.getApplication());
        sdk.initsdk();

        sdk.showLogo(game, logo, logoTime, (result, code) -> System.out.println("showLogo: " + result));
        // The logo callback fires only once the looper has idled for the full logo time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(logoTime));

        center.setLoginAccount(System.getProperty("uid", "10001"), System.getProperty("name", "player"));
        sdk.login();
        System.out.println("verified uid: " + PrileLorConfig.sUid + ", account: " + PrileLorConfig.sAccount);

        DcRoleParam role = new DcRoleParam();
        role.setServerId(System.getProperty("server", "s1"));
        // enterGame reads the role from this static field, so it is set first.
        PrileLorConfig.onEnterRoleInfo = role;
        sdk.enterGame();
        System.out.println("server id at 4399: " + center.getServer());

        DcPayParam pay = new DcPayParam();
        // The property is parsed as a float: "6" becomes 6.0f, and a non-number throws
        // NumberFormatException.
        pay.setPrice(Float.parseFloat(System.getProperty("price", "6")));
        pay.setProductName(System.getProperty("product", "60 gems"));
        sdk.pay(pay);
        // pay stores the order id it fetched in the same DcPayParam it was given.
        System.out.println("order id: " + pay.getOrderID());
        // The billing answer is read back from the log lines tagged m4399 that begin with the
        // payment-callback prefix.
        ShadowLog.getLogsForTag("m4399").stream().filter(item -> item.msg.startsWith("支付回调"))
                .forEach(item -> System.out.println("4399 billing: " + item.msg));

        sdk.logout();

        // With quit true, the back press finishes the game activity; with false, it is still
        // reported as handled but the activity keeps running.
        center.setQuitChoice(Boolean.parseBoolean(System.getProperty("quit", "true")));
        System.out.println("back press handled: " + sdk.onBackPressed());
        System.out.println("game activity finished: " + game.isFinishing());
    }
}
