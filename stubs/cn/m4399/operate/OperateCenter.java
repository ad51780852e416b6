/*
 * Stand-in for the 4399 operate SDK's OperateCenter, a sign-in and billing service that can't be
 * had here. The caller hands in what a player would do in the 4399 dialogs: the account typed into
 * the login dialog, the quit choice and, from a test only, a paid answer. Recharges answer unpaid.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class OperateCenter {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCELLED = 1;
    public static final int RESULT_UNPAID = 2;

    private static OperateCenter instance;
    private OperateConfig config;
    private OnInitGlobalListener globalListener;
    private User currentUser;
    private String typedUid;
    private String typedName;
    private boolean paid;
    private boolean quitChosen;
    private String server;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public void setConfig(OperateConfig config) {
        this.config = config;
    }

    public OperateConfig getConfig() {
        return config;
    }

    public void init(Context context, OnInitGlobalListener listener) {
        globalListener = listener;
        listener.onInitFinished(isLogin(), isLogin() ? currentUser : new User("", "", ""));
    }

    /** The account the player types into the login dialog; a null uid closes the dialog. */
    public void setLoginAccount(String uid, String name) {
        typedUid = uid;
        typedName = name;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (typedUid == null) {
            listener.onLoginFinished(false, RESULT_CANCELLED, new User("", "", ""));
            return;
        }
        currentUser = new User(typedUid, typedName, UUID.randomUUID().toString());
        listener.onLoginFinished(true, RESULT_OK, currentUser);
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public User getCurrentAccount() {
        return currentUser;
    }

    public void logout() {
        currentUser = null;
        if (globalListener != null) {
            globalListener.onUserAccountLogout(false);
        }
    }

    /** The account switch of the 4399 user centre. */
    public void switchAccount(String uid, String name) {
        currentUser = new User(uid, name, UUID.randomUUID().toString());
        globalListener.onSwitchUserAccountFinished(true, currentUser);
    }

    /** Only a test's own call may make the billing stand-in answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void recharge(Activity activity, Order order, OnRechargeFinishedListener listener) {
        if (paid) {
            listener.onRechargeFinished(true, RESULT_OK, order + " paid");
        } else {
            listener.onRechargeFinished(false, RESULT_UNPAID, order + " not paid");
        }
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    /** The player's answer to the quit dialog; the default is to stay. */
    public void setQuitChoice(boolean quit) {
        quitChosen = quit;
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(quitChosen);
    }
}
