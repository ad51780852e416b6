/*
 * Stand-in for the client of the game operator's partner server, which can't be had here: it
 * verifies logins and hands out order ids on this machine.
 */
package com.dcproxy.framework.httpcontroller;

import android.text.TextUtils;

import com.dcproxy.framework.PrileLorConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

public class PartnerController {
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /** Verifies a channel login; the verified uid, account and token go to PrileLorConfig. */
    public static void authLogin(SortedMap<String, String> param, SuccessCallback callback) {
        String uid = param.get("uid");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(param.get("state"))) {
            callback.onFaile("uid and state are required");
            return;
        }
        PrileLorConfig.sUid = uid;
        PrileLorConfig.sAccount = "m4399_" + uid;
        PrileLorConfig.sToken = UUID.randomUUID().toString();
        callback.onSuccess(new JSONObject(Map.of("uid", PrileLorConfig.sUid, "account", PrileLorConfig.sAccount,
                "token", PrileLorConfig.sToken)));
    }

    /** Makes an order id for a payment of a verified uid. */
    public static void getOrderId(SortedMap<String, String> param, SuccessCallback callback) {
        if (TextUtils.isEmpty(param.get("uid"))) {
            callback.onFaile("uid is required");
            return;
        }
        callback.onSuccess(new JSONObject(Map.of("orderId", UUID.randomUUID().toString().replace("-", ""), "payType", 1)));
    }
}
