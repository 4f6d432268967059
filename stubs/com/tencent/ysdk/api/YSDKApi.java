// Stand-in for Tencent YSDK, a sign-in and billing service that is not part of this project.
// Sign-in signs a local player in on the first configured platform, with ids and tokens made up per
// login. Billing answers unpaid unless a test's own call to setPaid(true) says otherwise. Calls
// that only reach the service are logged under the tag "YSDKApi" and do nothing else.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static final String TAG = "YSDKApi";

    private static boolean autoLogin;
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet currentLogin;
    private static boolean paid;
    private static boolean loginUiClosed;

    /** A test's own switch: billing answers paid while it is true. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** A test's own switch: the player closes the login UI while it is true. */
    public static void setLoginUiClosed(boolean closed) {
        loginUiClosed = closed;
    }

    public static void init(boolean isAutoLogin) {
        autoLogin = isAutoLogin;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setNotchSupport(boolean support) {
    }

    /**
     * No login screen is shown here; YSDK's loginWithUi shows one.
     */
    public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
        UserLoginRet ret = new UserLoginRet();
        if (loginUiClosed) {
            ret.flag = -1;
            callback.onYsdkLoginUiClose(ret);
            return;
        }
        ret.platform = config.getLoginPlatforms()[0].value;
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.accessToken = UUID.randomUUID().toString().replace("-", "");
        ret.payToken = UUID.randomUUID().toString().replace("-", "");
        ret.pf = "local-" + ret.platform;
        ret.pf_key = UUID.randomUUID().toString().replace("-", "");
        currentLogin = ret;
        callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
            }
        });
    }

    /** Fills ret in with the current login; with none, ret says so by a ret of 1. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (currentLogin == null) {
            ret.ret = 1;
            return;
        }
        ret.ret = 0;
        ret.platform = currentLogin.platform;
        ret.open_id = currentLogin.open_id;
        ret.accessToken = currentLogin.accessToken;
        ret.payToken = currentLogin.payToken;
        ret.pf = currentLogin.pf;
        ret.pf_key = currentLogin.pf_key;
    }

    public static void logout() {
        currentLogin = null;
        Log.i(TAG, "logout");
    }

    /** Answers at once: paid (pay state 0) or, by default, unpaid (pay state 1). */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String extInfo, PayListener listener) {
        Log.i(TAG, "recharge " + zoneId + " " + saveValue + " " + extInfo);
        PayRet ret = new PayRet();
        ret.payState = paid ? 0 : 1;
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
