/*
 * User adapter that initializes the YybSDK singleton in its constructor with the given activity
 * and UniuSDK's SDK parameters. It then forwards login, logout, bill-server, ID-card and role-data
 * calls to that singleton. Only the five names in supportedMethods are reported as supported.
 */
package com.solnelor.sdk;

import android.app.Activity;

import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.UniuUserAdapter;
import com.bellanex.sdk.utils.Arrays;

public class YybUser extends UniuUserAdapter {
    private String appID = null;
    private String appKey = null;

    public YybUser(Activity context) {
        YybSDK.getInstance().initSDK(context, UniuSDK.getInstance().getSDKParams());
    }

    /**
     * 登录接口
     */
    @Override
    public void login() {
        YybSDK.getInstance().login();
    }

    /**
     * Logout 接口
     */
    @Override
    public void logout() {
        YybSDK.getInstance().logout();
    }

    /**
     * SetBillServer接口
     */
    @Override
    public void SetBillServer(String url) {
        YybSDK.getInstance().SetBillServer(url);
    }

    /**
     * GetIDCardState接口，返回实名认证状态
     */
    @Override
    public int GetIDCardState() {
        // Returns the enum's ordinal, so the number depends on the declaration order of the state
        // constants.
        return YybSDK.getInstance().userIdCardState.ordinal();
    }

    /* 查询此渠道是否支持该method
     * @see com.bellanex.sdk.UniuUserAdapter#isSupportMethod(java.lang.String)
     */
    private String[] supportedMethods = {"login", "submitExtraData", "logout", "SetBillServer", "GetIDCardState"};

    @Override
    public boolean isSupportMethod(String name) {
        // Any name outside supportedMethods, such as a pay or share method, yields false.
        return Arrays.contain(supportedMethods, name);
    }

    @Override
    public void submitExtraData(RoleInfoBean extraData) {
        // The base adapter handles the data first, then the role data is sent on to YybSDK.
        super.submitExtraData(extraData);

        /**
         * 角色等级、帮会等必要信息上传接口
         */
        YybSDK.getInstance().submitGameData(extraData);
    }

}
