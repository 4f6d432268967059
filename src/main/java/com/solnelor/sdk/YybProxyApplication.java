/*
 * Application-listener hooks for this channel. All four callbacks have empty bodies, so attaching
 * the base context, creation, configuration changes and termination add no channel-specific work.
 */
package com.solnelor.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.bellanex.sdk.IApplicationListener;

public class YybProxyApplication implements IApplicationListener {

    /**
     * 代理Application的onCreate方法
     */
    @Override
    public void onProxyCreate() {
    }

    /**
     * 代理Application的attachBaseContext方法
     */
    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    /**
     * 代理Application的onTerminate方法
     */
    @Override
    public void onProxyTerminate() {
    }

    /**
     * 代理Application的onConfigurationChanged方法
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

}
