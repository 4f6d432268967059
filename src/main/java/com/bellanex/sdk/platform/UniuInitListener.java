package com.bellanex.sdk.platform;

import com.bellanex.sdk.verify.LoginResult;

/**
 * Codes sent by UniuPlatform are: init 1 success, 2 failure; login 4 success, 5 cancel with an
 * empty LoginResult; pay 10, 11, 33, 34, 35; share 23, 24. Most calls arrive on the main thread,
 * but onLoginResult and init exceptions arrive on the calling thread.
 */
public interface UniuInitListener {
    /**
     * 初始化结果回调.
     * @param statusCode 初始化状态码.
     * @param msg 描述信息.
     */
    public void onInitResult(int statusCode,String msg);

    /**
     * 支付回调.
     * @param statusCode 支付状态码.
     * @param msg 描述信息.
     */
    public void onPayResult(int statusCode, String msg);

    /**
     * 分享回调.
     * @param statusCode 分享状态码.
     * @param msg 描述信息.
     */
    public void onShareResult(int statusCode, String msg);

    /**
     * 登录结果回调.
     * @param statusCode 登录状态码.
     * @param result 登录成功的用户信息.
     */
    public void onLoginResult(int statusCode,LoginResult result);

    /**
     * 登出.
     */
    public void onLogout();

    /**
     * 切换账号 强烈建议进入游戏登录界面.
     */
    public void onSwitchAccount(LoginResult result);
}
