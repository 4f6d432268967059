/*
 * Hooks the app's start so that the config is read and the channel's application plugin is created
 * before any activity runs. It then passes each application event on to that plugin.
 */
package com.bellanex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bellanex.sdk.log.Log;

/**
 * Loads the SDK params as the app starts and passes the application's lifecycle on to the
 * channel's IApplicationListener.
 */
public class UniuApplication extends Application {
    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached. loadSDKParams must come before
        // newPlugin, which reads sdkParams.
        super.attachBaseContext(base);
        UniuSDK.getInstance().loadSDKParams(base);
        try {
            listener = (IApplicationListener) UniuSDK.getInstance().newPlugin("ApplicationPlugin");
        } catch (Exception e) {
            Log.e("UniuSDK", "cannot create the application plugin", e);
        }
        // When creation failed or the config names no ApplicationPlugin, listener stays null and
        // every hook below does nothing.
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) {
            listener.onProxyTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }
}
