package com.prilelor.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.jysl.gamedemo.JyslSdk_Game_Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
    /**
     * Codes in the order they are reported; results holds the matching payloads, except where a
     * test swaps in a callback that records codes only.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    /**
     * Both are process-wide singletons, so these fields see whatever earlier tests left behind.
     */
    private final OperateCenter center = OperateCenter.getInstance();
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(JyslSdk_Game_Activity.class).setup().get();
        JyslSDK.getInstance().init(game, (code, data) -> {
            codes.add(code);
            results.add(data);
        });
        PlatformConfig config = PlatformConfig.getInstance();
        // The sign-out runs in app mode, outside h5 mode, where a logout starts a new login.
        config.setData("Game_Type", "app");
        center.logout(); // signs out the account that an earlier test left signed in
        // Drops whatever the sign-out reported, before this test's own init code is recorded.
        codes.clear();
        results.clear();
        config.setData("Game_Type", "h5");
        config.setData("appKey", "key-1");
        config.setData("JYSL_GAME_PKG", "pkg-1");
        PrileLorConfig.JYSL_GAMEID = "10";
        PrileLorConfig.JYSL_PARTNERID = "20";
        PrileLorConfig.JYSL_CHANNEL_ID = "30";
        // An empty sUid means no verified login, which the pay-without-login test relies on.
        PrileLorConfig.sUid = "";
        PrileLorConfig.sToken = "";
        // Each test starts with u1 typed into the login dialog and billing answering unpaid.
        center.setLoginAccount("u1", "Ann");
        center.setPaid(false);
        sdk.applicationOnCreate(game.getApplication());
        sdk.initsdk();
    }

    @Test
    public void initHandsGameKeyAndReportsCodeOne() throws Exception {
        // The appKey from PlatformConfig becomes the 4399 game key.
        assertEquals("key-1", center.getConfig().getGameKey());
        assertEquals(List.of(1), codes);
        JSONObject info = results.get(0);
        assertEquals("10", info.getString("game_id"));
        assertEquals("20", info.getString("partner_id"));
        assertEquals("30", info.getString("channel_id"));
        assertEquals("pkg-1", info.getString("game_pkg"));
    }

    @Test
    public void showLogoEndsOnlyAfterTheTimeWithOrWithoutLogo() {
        List<String> ends = new ArrayList<>();
        sdk.showLogo(game, "images/android-logo-mask.png", 500, (result, code) -> ends.add(result));
        // At 499 of the 500 ms nothing has ended; the last millisecond fires the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(List.of(), ends);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("SHOW_LOGO_END_WITH_LOGO"), ends);

        // A missing asset still ends after the same time, but with the without-logo result.
        sdk.showLogo(game, "images/no-such-logo.png", 500, (result, code) -> ends.add(result));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("SHOW_LOGO_END_WITHOUT_LOGO", ends.get(1));
    }

    @Test
    public void loginVerifiesThe4399Account() {
        sdk.login();
        assertEquals("u1", PrileLorConfig.sUid);
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void failedLoginReportsCodeFourAndOpensAgainForH5() {
        center.setLoginAccount(null, null);
        // On any code this callback types u4, so the login reopened after the failure succeeds.
        JyslSDK.getInstance().init(game, (code, data) -> {
            codes.add(code);
            center.setLoginAccount("u4", "Dee");
        });
        sdk.login();
        // Index 0 is init's code from setUp, so what follows must be exactly the failure code 4.
        assertEquals(List.of(4), codes.subList(1, codes.size()));
        assertEquals("u4", PrileLorConfig.sUid);
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void logoutReportsLastVerifiedAccountAndLogsInAgainForH5() throws Exception {
        center.setLoginAccount("u7", "Gus");
        sdk.login();
        // Cleared so the assert below shows that the H5 login after logout verified u7 again.
        PrileLorConfig.sUid = "";
        sdk.logout();
        assertEquals(List.of(1, 7), codes);
        assertEquals("u7", results.get(1).getString("uid"));
        assertEquals("m4399_u7", results.get(1).getString("account"));
        assertEquals("u7", PrileLorConfig.sUid);
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void accountSwitchReportsThePreviousAccount() throws Exception {
        sdk.login();
        center.switchAccount("u2", "Bob");
        // The user-centre switch reports the same code 7 as a logout, and its payload names u1,
        // the account signed in before the switch, not u2.
        assertEquals(List.of(1, 7), codes);
        assertEquals("u1", results.get(1).getString("uid"));
        assertEquals("m4399_u1", results.get(1).getString("account"));
    }

    @Test
    public void payFetchesAnOrderAndReportsTheBillingAnswer() {
        sdk.login();
        DcPayParam param = new DcPayParam();
        param.setPrice(6);
        param.setProductName("Gems");
        sdk.pay(param);
        assertFalse(param.getOrderID().isEmpty());
        // The unpaid billing answer is reported as 11 and the paid one below as 9.
        assertEquals(List.of(1, 11), codes);

        center.setPaid(true);
        sdk.pay(param);
        assertEquals(List.of(1, 11, 9), codes);
    }

    @Test
    public void payWithoutVerifiedLoginStartsLoginAndFetchesNoOrder() {
        DcPayParam param = new DcPayParam();
        // sUid is still empty from setUp, so pay starts a login and fetches no order.
        sdk.pay(param);
        assertNull(param.getOrderID());
        assertTrue(PrileLorConfig.getInstance().isLogin());
        assertEquals(List.of(1), codes);
    }

    @Test
    public void enterGameHandsTheServerIdTo4399() {
        DcRoleParam role = new DcRoleParam();
        role.setServerId("s9");
        PrileLorConfig.onEnterRoleInfo = role;
        sdk.enterGame();
        assertEquals("s9", center.getServer());
    }

    @Test
    public void backPressQuitsOnlyWhenThePlayerConfirms() {
        center.setQuitChoice(false);
        // The press counts as handled whether or not the player quits; only a confirmed quit
        // finishes the activity.
        assertTrue(sdk.onBackPressed());
        assertFalse(game.isFinishing());

        center.setQuitChoice(true);
        assertTrue(sdk.onBackPressed());
        assertTrue(game.isFinishing());
    }
}
