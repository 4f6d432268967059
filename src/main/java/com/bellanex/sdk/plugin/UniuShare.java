/*
 * Holds the share plugin that the config names under SharePlugin and forwards share requests to
 * it.
 */
package com.bellanex.sdk.plugin;

import com.bellanex.sdk.IShare;
import com.bellanex.sdk.ShareParams;
import com.bellanex.sdk.UniuSDK;

/**
 * Facade of the channel's share plugin, created at init.
 */
public class UniuShare {
    private static UniuShare instance;
    private IShare sharePlugin;

    private UniuShare() {
    }

    public static synchronized UniuShare getInstance() {
        if (instance == null) {
            instance = new UniuShare();
        }
        return instance;
    }

    public void init() throws Exception {
        // Recreated on every init, using the no-argument constructor because no args are passed.
        sharePlugin = (IShare) UniuSDK.getInstance().newPlugin("SharePlugin");
    }

    public void share(ShareParams params) {
        // Without a plugin the request is dropped; isSupportMethod is not consulted before
        // sharing.
        if (sharePlugin != null) {
            sharePlugin.share(params);
        }
    }
}
