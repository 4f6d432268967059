/*
 * Holds the user plugin built from the UserPlugin config key, with the game activity as its
 * constructor argument, and forwards each user action to it.
 */
package com.bellanex.sdk.plugin;

import com.bellanex.sdk.IUser;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.UniuSDK;

/**
 * Facade of the channel's user plugin, created at init with the game activity.
 */
public class UniuUser {
    private static UniuUser instance;
    private IUser userPlugin;

    private UniuUser() {
    }

    public static synchronized UniuUser getInstance() {
        if (instance == null) {
            instance = new UniuUser();
        }
        return instance;
    }

    public void init() throws Exception {
        // Reads the activity that UniuSDK.init stored just before; if called before any activity
        // was stored, the plugin is built with null.
        userPlugin = (IUser) UniuSDK.getInstance().newPlugin("UserPlugin", UniuSDK.getInstance().getContext());
    }

    public boolean isSupport(String method) {
        // The only method here that tolerates a missing plugin: it answers false instead of
        // throwing.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        // These forwarders call the plugin without a check, so init must have created one, or they
        // throw NullPointerException.
        userPlugin.login();
    }

    public void loginCustom(String customData) {
        userPlugin.loginCustom(customData);
    }

    public void logout() {
        userPlugin.logout();
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        userPlugin.showAccountCenter();
    }

    public void submitExtraData(RoleInfoBean extraData) {
        userPlugin.submitExtraData(extraData);
    }

    public void exit() {
        userPlugin.exit();
    }

    public void SetBillServer(String url) {
        userPlugin.SetBillServer(url);
    }

    public int GetIDCardState() {
        return userPlugin.GetIDCardState();
    }
}
