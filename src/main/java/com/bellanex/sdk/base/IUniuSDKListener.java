/*
 * The game-side receiver of plugin results; UniuSDK has forwarders for onResult, onLoginResult and
 * onLogout, and each is skipped while no listener is set.
 */
package com.bellanex.sdk.base;

import com.bellanex.sdk.verify.LoginResult;

/**
 * Results of the channel plugins, passed on by UniuSDK.
 */
public interface IUniuSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(LoginResult authResult);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String authJson);

    void onAuthResult(LoginResult authResult);
}
