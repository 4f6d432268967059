/*
 * Holds the pay plugin that the config names under PayPlugin and forwards orders to it.
 */
package com.bellanex.sdk.plugin;

import com.bellanex.sdk.IPay;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.UniuSDK;

/**
 * Facade of the channel's pay plugin, created at init.
 */
public class UniuPay {
    private static UniuPay instance;
    private IPay payPlugin;

    private UniuPay() {
    }

    public static synchronized UniuPay getInstance() {
        if (instance == null) {
            instance = new UniuPay();
        }
        return instance;
    }

    public void init() throws Exception {
        // Each init replaces the plugin; a class that does not implement IPay fails this cast with
        // a ClassCastException.
        payPlugin = (IPay) UniuSDK.getInstance().newPlugin("PayPlugin");
    }

    public void pay(PayParams data) {
        // Without a configured plugin, an order is silently dropped.
        if (payPlugin != null) {
            payPlugin.pay(data);
        }
    }
}
