/*
 * Process-wide hub between the game and the channel. The config asset, read at app start, supplies
 * class names that newPlugin creates by reflection for the user, pay, share and application
 * plugins. init stores the game activity before creating the plugin facades, because the user
 * plugin is built with that activity. Plugin results go back to the game through the listener, and
 * activity events are forwarded to the current IActivityCallback.
 */
package com.bellanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.bellanex.sdk.base.IUniuSDKListener;
import com.bellanex.sdk.log.Log;
import com.bellanex.sdk.plugin.UniuPay;
import com.bellanex.sdk.plugin.UniuShare;
import com.bellanex.sdk.plugin.UniuUser;
import com.bellanex.sdk.verify.LoginResult;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * Holds the SDK params, the game activity, the listener of the plugins' results and the channel's
 * activity callback.
 */
public class UniuSDK {
    /**
     * The config asset: the SDK params and, under UserPlugin, PayPlugin, SharePlugin and
     * ApplicationPlugin, the channel's plugin classes.
     */
    public static final String CONFIG_FILE = "uniu_developer_config.properties";

    /**
     * Created on the first getInstance call, under the class lock, and kept for the life of the
     * process.
     */
    private static UniuSDK instance;

    /**
     * Bound to the main looper at construction, so posting to it works from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until loadSDKParams runs; getSDKParams and newPlugin need it to be set first.
     */
    private UniuSDKParams sdkParams;
    private Activity context;
    private IUniuSDKListener listener;
    private IActivityCallback activityCallback = new ActivityCallbackAdapter();

    private UniuSDK() {
    }

    public static synchronized UniuSDK getInstance() {
        if (instance == null) {
            instance = new UniuSDK();
        }
        return instance;
    }

    /**
     * Called by UniuApplication as the app starts, before anything reads a param.
     */
    public void loadSDKParams(Context context) {
        Properties params = new Properties();
        try {
            // A missing or unreadable asset gives "", so params stay empty, every later getString
            // returns null and no plugin is created.
            params.load(new StringReader(SDKTools.getAssetConfigs(context, CONFIG_FILE)));
        } catch (Exception e) {
            Log.e("UniuSDK", "cannot read " + CONFIG_FILE, e);
        }
        // Assigned even after a failed load, so sdkParams is never null once this method has run.
        sdkParams = new UniuSDKParams(params);
    }

    public UniuSDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Creates the plugin class that the config names under key, with the constructor that takes
     * args; null when the config names none.
     */
    public Object newPlugin(String key, Object... args) throws Exception {
        // A key absent from the config yields null, so a channel that lacks a plugin simply gets
        // none.
        String className = sdkParams.getString(key);
        if (className == null) {
            return null;
        }
        // Only the number of parameters is compared, not their types, and getConstructors returns
        // the public constructors in no fixed order. For example, UniuUser passes one argument and
        // gets the first one-parameter constructor found, while UniuPay passes none and gets the
        // no-arg constructor.
        for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
            if (constructor.getParameterTypes().length == args.length) {
                return constructor.newInstance(args);
            }
        }
        // Reached when no public constructor has args.length parameters; a class that cannot be
        // loaded fails earlier, in Class.forName.
        throw new NoSuchMethodException(className);
    }

    public void init(Activity activity) throws Exception {
        // Must come before UniuUser.init, which reads getContext to build the user plugin.
        this.context = activity;
        // If a plugin fails to be created, init throws, and the facades after it keep their
        // earlier plugin.
        UniuUser.getInstance().init();
        UniuPay.getInstance().init();
        UniuShare.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setSDKListener(IUniuSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the callback outright; the forwarders below call it without a null check, so the
     * callback must not be null.
     */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * Always posted, even from the main thread: an init result reported while the channel's
     * plugin is still being created would otherwise run before the plugin is in place.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        // Results that arrive before setSDKListener is called are dropped, not queued.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onCreate() {
        activityCallback.onCreate();
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
