/*
 * Puts the uid, price and product name of a payment into a key-sorted map and passes it, with the
 * caller's callback, to PartnerController.getOrderId, which answers with an order id or a failure
 * message.
 */
package com.prilelor.m4399.plugin;

import android.app.Activity;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 向合作方服务器获取本次支付的订单号。
 */
public class ProxyPayPlugin {
    public static void payOrderId(Activity activity, String uid, DcPayParam param, PartnerController.SuccessCallback callback) {
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("uid", uid);
        // String.valueOf of the float price gives a decimal form, so a price of 6 is sent as
        // "6.0".
        sortedMap.put("price", String.valueOf(param.getPrice()));
        sortedMap.put("product_name", param.getProductName());
        PartnerController.getOrderId(sortedMap, callback);
    }
}
