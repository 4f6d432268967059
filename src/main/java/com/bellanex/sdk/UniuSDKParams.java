/*
 * Wraps the loaded Properties; getString returns null for any key the config lacks, which
 * newPlugin treats as meaning no plugin.
 */
package com.bellanex.sdk;

import java.util.Properties;

/**
 * The SDK params of the config asset, read by name.
 */
public class UniuSDKParams {
    private final Properties params;

    public UniuSDKParams(Properties params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
