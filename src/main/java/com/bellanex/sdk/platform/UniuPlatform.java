/*
 * A singleton facade between the game and UniuSDK. init stores the game's UniuInitListener,
 * installs the internal iUniuSDKListener on UniuSDK and then initialises it. SDK results come back
 * through that listener, which turns numeric codes into calls on the game callback, mostly posted
 * to the main thread. Game calls such as login, pay and share first set the current Activity where
 * one is given, then post work to the main thread for the UniuUser, UniuPay or UniuShare plugins.
 * Most UniuUser calls are silently skipped when the plugin does not support the named feature. The
 * isSwitchAccount flag is shared between the two switch-account paths inside the listener.
 */
package com.bellanex.sdk.platform;

import android.app.Activity;

import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.ShareParams;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.base.IUniuSDKListener;
import com.bellanex.sdk.log.Log;
import com.bellanex.sdk.plugin.UniuPay;
import com.bellanex.sdk.plugin.UniuShare;
import com.bellanex.sdk.plugin.UniuUser;
import com.bellanex.sdk.verify.LoginResult;

public class UniuPlatform {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile UniuPlatform instance;

    private UniuPlatform() {
    }

    public static UniuPlatform getInstance() {
        if (instance == null) {
            synchronized (UniuPlatform.class) {
                if (instance == null) {
                    instance = new UniuPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until init gets a non-null listener, and the listener methods call it without a
     * null check, so init must come first.
     */
    private UniuInitListener callback;

    private boolean isSwitchAccount = false;

    /**
     * A null listener is only logged, and the SDK is then left without a listener and without
     * initialisation.
     */
    public void init(Activity context, UniuInitListener iUniuInitListener){
        if(iUniuInitListener == null){
            Log.e("UniuSDK","UniuInitListener must be not null.");
            return;
        }

        try {
            this.callback = iUniuInitListener;
            // The listener is installed before init and onCreate so that results raised during
            // them reach the callback.
            UniuSDK.getInstance().setSDKListener(this.iUniuSDKListener);
            UniuSDK.getInstance().init(context);
            UniuSDK.getInstance().onCreate();
        }catch (Exception e){
            // A thrown exception is reported with the same code 2 that the SDK uses for an init
            // failure, and the exception message is passed as msg.
            iUniuInitListener.onInitResult(2,e.getMessage());
            Log.e("UniuSDK","init failed.",e);
            e.printStackTrace();
        }
    }

    IUniuSDKListener iUniuSDKListener =  new IUniuSDKListener() {
        @Override
        public void onResult(final int code, final String msg) {
            Log.e("UniuSDK","onResult.code:"+code + ";msg:" + msg );
            // code and msg are final so the posted Runnable can read them once it runs on the main
            // thread.
            UniuSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Pay and share codes reach the game unchanged. For example, SDK code 34
                    // becomes onPayResult(34, msg), and code 5 becomes a login result carrying an
                    // empty LoginResult.
                    switch(code){
                        case 1: //init succss
                            callback.onInitResult(1,msg);
                            break;
                        case 2: //init fail
                            callback.onInitResult(2,msg);
                            break;

                        case 5: //login cancel
                            callback.onLoginResult(5,new LoginResult());
                            break;

                        case 10: //支付取消
                            callback.onPayResult(10,msg);
                            break;
                        case 11: //支付结束但不知道结果
                            callback.onPayResult(11,msg);
                            break;
                        //分享失败
                        case 23:
                            callback.onShareResult(23,msg);
                            break;
                        //分享成功
                        case 24:
                            callback.onShareResult(24,msg);
                            break;
                        // Passed straight through to onPayResult like the other pay codes.
                        case 33:
                            callback.onPayResult(33,msg);
                            break;
                        //支付成功
                        case 34:
                            callback.onPayResult(34,msg);
                            break;
                        //支付失败
                        case 35:
                            callback.onPayResult(35,msg);
                            break;
                        // Codes not listed, such as 3 or 4, give no callback at all.
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onLogout() {
            UniuSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLogout();
                }
            });
        }

        @Override
        public void onSwitchAccount() {
            UniuSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLogout();
                }
            });
        }


        @Override
        public void onLoginResult(final LoginResult authResult){
            // Unlike the other listener methods, this one is not posted to the main thread, so the
            // game callback runs on the thread that delivered the result.
            try {
                // A null result reaches the game as code 5 with an empty LoginResult. Any other
                // result is passed on as code 4.
                if(authResult == null || "".equals(authResult)){
                    callback.onLoginResult(5,new LoginResult());
                    return;
                }
                callback.onLoginResult(4,authResult);
            }
            catch(Exception ex) {
                // Exceptions thrown by the game's callback are printed and swallowed, so the SDK
                // caller never sees them.
                ex.printStackTrace();
            }
        }

        @Override
        public void onSwitchAccount(String authJson) {
            // SDK 切换账号并登录成功, 不用做处理，在onAuthResult中处理登录成功
            Log.e("UniuSDK","SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
            // The JSON is only logged here. The account data reaches the game through the
            // LoginResult in onAuthResult.
            Log.e("UniuSDK",authJson);
            // Read later by onAuthResult, which resets it, so only the next auth result goes to
            // onSwitchAccount.
            isSwitchAccount = true;
        }

        @Override
        public void onAuthResult(final LoginResult authResult){
            UniuSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // When the flag is not set, the game gets code 5 with an empty LoginResult,
                    // and authResult is dropped.
                    if(isSwitchAccount) { // 切换账号登录成功
                        isSwitchAccount = false;
                        callback.onSwitchAccount(authResult);
                    } else
                        callback.onLoginResult(5,new LoginResult());
                }
            });
        }
    };

    /**
     * The Activity is stored before the post so the plugin uses it; if "login" is not supported,
     * the game gets no callback.
     */
    public void login(final Activity context){
        UniuSDK.getInstance().setContext(context);
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("login")){
                    UniuUser.getInstance().login();
                }
            }
        });
    }


    /**
     * Same flow as login; s is handed to the plugin unchanged.
     */
    public void loginCustom(final Activity context, final String s){
        UniuSDK.getInstance().setContext(context);
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("loginCustom")){
                    UniuUser.getInstance().loginCustom(s);
                }
            }
        });
    }

    /**
     * Skipped without any callback when "logout" is not supported.
     */
    public void logout(){
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("logout")){
                    UniuUser.getInstance().logout();
                }
            }
        });
    }

    /***
     * 分享.
     * @param activity 上下文.
     * @param sharePrams 分享的参数. 参考ShareParams.
     */
    public void share(final Activity activity,final ShareParams sharePrams){
        // Unlike the user calls, share has no support check; its result comes back later as code
        // 23 or 24.
        UniuSDK.getInstance().setContext(activity);
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UniuShare.getInstance().share(sharePrams);
            }
        });
    }

    /**
     * 打开官方的账号中心.
     */
    public void showAccountCenter(){
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("showAccountCenter")){
                    UniuUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    public void SetBillServer(final String bServer)
    {
        // Skipped when "SetBillServer" is not supported.
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("SetBillServer")){
                    UniuUser.getInstance().SetBillServer(bServer);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns 0 when the feature is not supported, so a 0 cannot
     * be told apart from a plugin that returns 0.
     */
    public int GetIDCardState(){
        if(UniuUser.getInstance().isSupport("GetIDCardState")){
            return UniuUser.getInstance().GetIDCardState();
        }
        return 0;
    }

    /**
     * 返回登录界面.
     */
    public void switchLogin(){
        // Skipped when "switchLogin" is not supported.
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("switchLogin")){
                    UniuUser.getInstance().switchLogin();
                }
            }
        });
    }

    /**
     * 游戏内产生某些动作是，需要设置当前用户某些接口需要获取这些信息.
     * @param dRoleInfo 游戏里自定的角色相关信息.
     */
    public void submitExtraData(final RoleInfoBean dRoleInfo){
        // The role data is passed to the plugin unchanged; the call is skipped when
        // "submitExtraData" is not supported.
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("submitExtraData")){
                    UniuUser.getInstance().submitExtraData(dRoleInfo);
                }
            }
        });
    }

    /**
     * When the plugin supports "exit", this listener is not called here.
     */
    public void exitSDK(final UniuExitListener exitListener){
        // In the fallback branch, the listener runs on the main thread, and a null listener means
        // nothing happens.
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(UniuUser.getInstance().isSupport("exit")){
                    UniuUser.getInstance().exit();
                }else {
                    if(exitListener!=null)exitListener.onGameExit();
                }
            }
        });
    };

    /**
     * No support check; the outcome arrives later through onResult as one of the pay codes 10, 11,
     * 33, 34 or 35.
     */
    public void pay(final Activity activity, final PayParams data){
        UniuSDK.getInstance().setContext(activity);
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UniuPay.getInstance().pay(data);
            }
        });
    }
}
