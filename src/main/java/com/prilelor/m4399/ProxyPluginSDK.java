/*
 * Connects the proxy framework to the 4399 operate center. applicationOnCreate reads appKey and
 * appSecretKey from PlatformConfig. initsdk then builds the OperateConfig, registers the global
 * init, logout and switch listeners, and hands the init callback off to DcInit.beginInit. Login
 * either shows the operate center login or reuses its current account, then sends uid and state to
 * the partner server through loginVerifyToken. pay first fetches an order id from the server and
 * then charges through the operate center. login, m4399Pay and onQuitGame return silently until
 * initsdk has set mActivity and mOpeCenter.
 */
package com.prilelor.m4399;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.Order;
import cn.m4399.operate.User;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.IShowLogoCallBack;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.FileUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.m4399.plugin.ProxyPayPlugin;

import java.lang.reflect.Field;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对4399 SDK的接入封装。
 */
public class ProxyPluginSDK {
    private final String TAG = "m4399";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ProxyPluginSDK instance;
    private String mUid = ""; // 用sdk的用户登录时, 需要使用sdk的uid
    private String mAccount = ""; // 用sdk的用户登录时, 需要使用sdk的账号
    private OperateCenter mOpeCenter; // 4399 运营中心
    private Activity mActivity; // 接入方的 Activity

    /**
     * Filled by applicationOnCreate; appKey becomes the GameKey in initsdk, so applicationOnCreate
     * must run first.
     */
    private String appKey = "";
    private String appSecretKey = "";
    private int splashTime = 1500;
    /**
     * Created by each showLogo call, replacing the handler of any earlier call.
     */
    private Handler splashLogoHandler = null;

    /**
     *@Describe 单例模式
     */
    private ProxyPluginSDK() {
    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            synchronized (ProxyPluginSDK.class) {
                if (instance == null) {
                    instance = new ProxyPluginSDK();
                }
            }
        }
        return instance;
    }


    /**
     * 在 {@link Application#attachBaseContext(Context)} 需要执行，请不要删除！
     */
    public void attachBaseContext(Context base) {
    }

    /**
     * 在 {@link Application#onCreate()} 需要执行，请不要删除！
     */
    public void applicationOnCreate(Context application) {
        // An absent key yields an empty string, which initsdk then passes on as the GameKey.
        appKey = PlatformConfig.getInstance().getData("appKey", "");
        appSecretKey = PlatformConfig.getInstance().getData("appSecretKey", "");
    }

    //初始化4399的运营中心
    public void initsdk() {
        // 获取Activity对象、运营中心实例
        mActivity = JyslSDK.getInstance().getActivity();
        mOpeCenter = OperateCenter.getInstance();

        // 引导调试开启
        boolean debugEnabled = false;

        // 游戏桌面悬浮窗LOGO风格一
        OperateConfig.PopLogoStyle logoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE;

        // 游戏桌面悬浮窗初始位置：左边
        OperateConfig.PopWinPosition popPosition = OperateConfig.PopWinPosition.POS_LEFT;

        // 横竖屏设置：横屏为 0，否则为 1
        int screenType = (Configuration.ORIENTATION_LANDSCAPE == JyslSDK.getInstance().getActivity().getResources().getConfiguration().orientation)
                ? 0
                : 1;


        // Excess recharge is enabled here for the whole config, while m4399Pay sets
        // supportExcess(false) on each order it creates.
        OperateConfig opeConfig = new OperateConfig.Builder(mActivity)
                .setDebugEnabled(debugEnabled) // 设置引导调试开启，线上产品请关闭
                .setOrientation(screenType) // 设置横竖屏显示
                .setPopLogoStyle(logoStyle) // 设置游戏桌面悬浮窗LOGO风格
                .setPopWinPosition(popPosition) // 设置游戏桌面悬浮窗位置
                .setSupportExcess(true) // 设置是否支持超额充值
                .setGameKey(this.appKey) // 设置4399开发者后台分配的 GameKey
                .compatNotch(false) // 是否兼容刘海屏
                .build();

        mOpeCenter.setConfig(opeConfig);
        // onInitFinished only logs and starts the framework's channel initialisation; the two
        // account callbacks both tell the game of a logout with result code 7.
        mOpeCenter.init(mActivity, new OperateCenter.OnInitGlobalListener() {
            @Override
            public void onInitFinished(boolean isLogin, User userInfo) {
                DcLogUtil.d(TAG, "初始化回调, isLogin: " + isLogin + ", userInfo: " + userInfo.toString());
                //初始化成功回调,开始拉取渠道SDK
                DcInit.getInstance().beginInit();
            }

            @Override
            public void onUserAccountLogout(boolean fromUserCenter) {
                // The fromUserCenter flag only changes the log text; the game receives the same
                // code 7 either way.
                String resultCode = fromUserCenter ? "从用户中心退出" : "不是从用户中心退出";
                DcLogUtil.d(TAG, "onUserAccountLogout resultCode: " + resultCode);
                // The login flag is cleared before the callback, so the game sees a logged-out
                // state while it handles code 7.
                PrileLorConfig.getInstance().setIsLogin(false);
                // mUid and mAccount still hold the values copied at the last verified login, so
                // the game learns who left; before any verified login they are empty strings.
                JSONObject logoutSuccessJS = new JSONObject();
                try {
                    logoutSuccessJS.put("uid", mUid);
                    logoutSuccessJS.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);

                //如果是h5的游戏，需要登出后立即触发登录逻辑。
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    ProxyPluginSDK.this.login();
                }
            }

            @Override
            public void onSwitchUserAccountFinished(boolean fromUserCenter, User userInfo) {
                // A switch is reported exactly like a logout; the new userInfo is only logged, and
                // the new account is verified only if login runs again, as it does for h5 games.
                String resultCode = fromUserCenter ? "从用户中心切换用户" : "不是从用户中心切换用户";
                DcLogUtil.d(TAG, "Switch Account: " + userInfo.toString() + "(" + resultCode + ")");
                PrileLorConfig.getInstance().setIsLogin(false);
                JSONObject logoutSuccessJS = new JSONObject();
                try {
                    logoutSuccessJS.put("uid", mUid);
                    logoutSuccessJS.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);

                //如果是h5的游戏，需要登出后立即触发登录逻辑。
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    ProxyPluginSDK.this.login();
                }
            }

        });
    }

    /**
     * Message 1 shows the asset image as a full-screen toast and schedules message 2 after time
     * milliseconds. Message 2 then reports to the callback whether a logo was shown, both times
     * with status 0. If the image can't be loaded, no toast appears, but the callback still fires
     * after the same delay.
     */
    public void showLogo(Context context, String imgName, int time, IShowLogoCallBack showLogoCallBack) {
        DcLogUtil.d(TAG, "启动闪屏，闪屏图片名：" + imgName + "，闪屏时间：" + time);
        // Bound to the main looper, so the toast is built on the UI thread whatever thread calls
        // showLogo.
        splashLogoHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Drawable drawable = (Drawable) msg.obj;
                switch (msg.what) {
                    case 1:
                        Toast toast = new Toast(context);
                        View view = new View(context);
                        // A blank view sized to fill the window; the drawable later becomes its
                        // background.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(params);
                        toast.setView(view);
                        toast.setGravity(Gravity.FILL, 0, 0);
                        toast.setDuration(time);
                        try {
                            // 通过反射修改 Toast 窗口的 flags
                            Field field = Toast.class.getDeclaredField("mTN");
                            field.setAccessible(true);
                            Toast.class.getDeclaredClasses();
                            Field tnField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                            tnField.setAccessible(true);
                            Object tn = field.get(toast);
                            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) tnField.get(tn);
                            windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Without a drawable nothing is shown, but the end message is still
                        // scheduled below.
                        if (drawable != null) {
                            toast.getView().setBackgroundDrawable(drawable);
                            toast.show();
                        }

                        // The end message carries the same drawable so that case 2 can tell which
                        // outcome to report; with time 1500 the callback fires about 1.5 s after
                        // this point.
                        Message endMsg = splashLogoHandler.obtainMessage();
                        endMsg.what = 2;
                        endMsg.obj = drawable;
                        splashLogoHandler.sendMessageDelayed(endMsg, time);
                        break;
                    case 2:
                        if (null != drawable) {
                            if (showLogoCallBack != null)
                                showLogoCallBack.onFinished("SHOW_LOGO_END_WITH_LOGO", 0);
                        } else {
                            if (showLogoCallBack != null)
                                showLogoCallBack.onFinished("SHOW_LOGO_END_WITHOUT_LOGO", 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Loaded on the caller's thread; a null result takes the no-logo path in both cases.
        Drawable drawable = FileUtil.getDrawableFromAsset(context, imgName);
        Message msg = splashLogoHandler.obtainMessage();
        msg.what = 1;
        msg.obj = drawable;
        splashLogoHandler.sendMessage(msg);
    }


    //初始化渠道
    public void initChannelSDK() {
        DcLogUtil.d(TAG, "init start");
        // The init flag is set before the JSON is built, so a JSONException leaves init marked
        // done without code 1 being reported.
        PrileLorConfig.getInstance().setIsInit(true);
        JSONObject initSuccessInfo = new JSONObject();
        try {
            initSuccessInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
            initSuccessInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
            initSuccessInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
            initSuccessInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
            JyslSDK.getInstance().getResultCallback().onResult(1, initSuccessInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录
    public void login() {
        DcLogUtil.d(TAG, "4399开始登录");
        // Activity 需要有效
        if (mActivity == null || mOpeCenter == null) {
            // Before initsdk has run, the request is dropped and no result reaches the game.
            return;
        }

        // 已经登录
        if (mOpeCenter.isLogin()) {
            // Reuses the operate center's current session: uid and state are verified on the
            // server without showing the login UI.
            User user = mOpeCenter.getCurrentAccount();
            // The TreeMap keeps the keys in alphabetical order, so state comes before uid.
            SortedMap<String, String> sortedMap = new TreeMap<>();
            sortedMap.put("uid", user.getUid());
            sortedMap.put("state", user.getState());
            loginVerifyToken(sortedMap);
            return;
        }

        // 调用登录接口 login
        mOpeCenter.login(mActivity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean success, int resultCode, User userInfo) {
                DcLogUtil.d(TAG, "登录回调，success： " + success + "，resultCode: " + resultCode + "，用户信息：" + userInfo.toString());
                if (success) {
                    //登陆成功上报token
                    SortedMap<String, String> sortedMap = new TreeMap<>();
                    sortedMap.put("uid", userInfo.getUid());
                    sortedMap.put("state", userInfo.getState());
                    loginVerifyToken(sortedMap);
                } else {
                    // Reports code 4; for h5 games each failure reopens the login at once, so the
                    // loop continues until a login succeeds.
                    JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    //如果是h5的游戏，需要在登录失败后立即触发登录逻辑。
                    if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                        ProxyPluginSDK.this.login();
                    }
                }
            }
        });
    }

    /**
     * Only the success path here marks the user as logged in. On failure it logs and, for h5
     * games, restarts login; other game types get no callback from this method.
     */
    public void loginVerifyToken(SortedMap<String, String> param){
        PartnerController.authLogin(param, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: " + data);
                // uid and account are copied from PrileLorConfig only after server verification. The
                // logout and switch listeners report these values later.
                mUid = PrileLorConfig.sUid;
                mAccount = PrileLorConfig.sAccount;
                PrileLorConfig.getInstance().setIsLogin(true);
            }
            @Override
            public void onFaile(String msg) {
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
                //如果是h5的游戏，需要在登录失败后立即触发登录逻辑。
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    ProxyPluginSDK.this.login();
                }
            }
        });
    }

    //登出
    public void logout() {
        DcLogUtil.d(TAG, "logout start");
        // Nothing happens before initsdk; this method reports nothing to the game itself.
        if (mOpeCenter != null) {
            mOpeCenter.logout();
        }
    }

    /**
     * 支付
     */
    public void pay(final DcPayParam param) {
        // Needs both a server uid and a token. Otherwise it starts login and drops this payment,
        // so the game must call pay again once login is done.
        if (TextUtils.isEmpty(PrileLorConfig.sUid) || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
            return;
        }

        DcLogUtil.d(TAG, "start get orderId");
        // The server creates the order first; the charge only starts after its reply arrives.
        ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, param, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d(TAG + " get orderId success");
                try {
                    // A reply without orderId passes an empty order id on to the charge.
                    String orderid = data.has("orderId") ? data.getString("orderId") : "";
                    param.setOrderID(orderid);

                    // payType defaults to 1, and unknown values also take the SDK path. For
                    // example, {"orderId":"A1"} with no payType charges order A1 through m4399Pay,
                    // while types 2 and 3 do nothing here.
                    int payType = data.has("payType") ? data.getInt("payType") : 1;//支付方式

                    DcLogUtil.d(TAG + " payType = " + payType);
                    switch (payType) {
                        case 1://走渠道sdk支付
                            m4399Pay(param);
                            break;
                        case 2://跳转网页进行支付
                            break;
                        case 3://URL支付
                            break;
                        default://默认走渠道sdk支付
                            m4399Pay(param);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String msg) {
                // A failed order request is only logged; the game receives no pay result.
                DcLogUtil.e(TAG + " get orderId failed - Exception: " + msg);
            }
        });

    }

    public void m4399Pay(DcPayParam param) {
        DcLogUtil.d(TAG, "start pay");

        // Before initsdk nothing is charged and no result reaches the game. Otherwise the order
        // uses the server order id and the price cast to int, which drops any fraction (6.5
        // becomes 6).
        if (mActivity == null || mOpeCenter == null) {
            return;
        }

        // 创建支付订单
        Order order = new Order((int) param.getPrice(),param.getOrderID()).supportExcess(false)
                        .commodity(param.getProductName());

        // 调用支付接口
        mOpeCenter.recharge(mActivity, order, new OperateCenter.OnRechargeFinishedListener() {
            @Override
            public void onRechargeFinished(boolean success, int resultCode, String msg) {
                // success maps to result code 9 and anything else to 11; the operate center's
                // resultCode and msg are only logged.
                DcLogUtil.d(TAG, "支付回调，success：" + success + "，resultCode：" + resultCode + "，msg：" + msg);
                if (success) {
                    DcLogUtil.d(TAG, "支付成功");
                    JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                } else {
                    DcLogUtil.e(TAG, "支付失败");
                    JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            }
        });
    }

    private void submitUserInfo(DcRoleParam param, int Stype) {
    }

    //创建角色日志上报
    public void createRole() {
        DcLogUtil.d(TAG, "创建角色日志上报");
    }

    //进入游戏日志上报
    public void enterGame() {

        if (PrileLorConfig.onEnterRoleInfo != null) {
            // Only the entered role's server id is passed to the operate center.
            mOpeCenter.setServer(PrileLorConfig.onEnterRoleInfo.getServerId());
        }

        DcLogUtil.d(TAG, "进入游戏日志上报");
    }

    //角色升级日志上报
    public void roleUpLevel() {
        DcLogUtil.d(TAG, "角色升级日志上报");
    }

    /**
     * 这里不要直接调用finish退出游戏，需要调用quitGame退出游戏
     *
     * @return 始终返回 true，表示已处理返回键
     */
    public boolean onBackPressed() {
        // The back key opens the quit prompt instead of finishing; returning true tells the caller
        // the key was handled.
        this.onQuitGame();
        return true;
    }

    /**
     * 释放SDK资源并结束进程
     */
    public void onDestroy() {
        DcLogUtil.d(TAG, "onDestroy");
        // Drops the operate center reference before the process is ended.
        this.destroySDK();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 释放运营中心的引用，调用后SDK将无法使用
     */
    private void destroySDK() {
        // After this, login, m4399Pay and onQuitGame return at their null checks.
        if (mOpeCenter != null) {
            mOpeCenter = null;
        }
    }

    /**
     * 接入方的退出行为，即游戏退出引导
     */
    public void onQuitGame() {
        // Before initsdk, or after destroySDK, no quit prompt appears and the activity stays open.
        if (mActivity == null || mOpeCenter == null) {
            return;
        }
        // OnQuitGameListener 接口的回调方法表示是否退出游戏
        mOpeCenter.shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean shouldQuit) {
                DcLogUtil.d(TAG, "退出游戏? " + shouldQuit);
                // Only a confirmed quit finishes the activity; a declined prompt leaves the game
                // running.
                if (shouldQuit && mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }


}
