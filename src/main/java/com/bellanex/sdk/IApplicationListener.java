/*
 * UniuApplication creates the implementation from the ApplicationPlugin config key and calls
 * onProxyAttachBaseContext before onProxyCreate.
 */
package com.bellanex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's hooks into the application's lifecycle, called by UniuApplication.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
