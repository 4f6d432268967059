/*
 * Application class that adds nothing beyond the parent's onCreate.
 */
package com.rentetor.bridge;

import com.bellanex.sdk.UniuApplication;

public class UniuBridgeApplication extends UniuApplication{
    @Override
    public void onCreate() {
        super.onCreate();

    }
}
