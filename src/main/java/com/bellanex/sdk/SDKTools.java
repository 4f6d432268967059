/*
 * Reads a file packed in the app's assets into a single string.
 */
package com.bellanex.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SDKTools {

    /**
     * Returns the whole asset as UTF-8 text, or "" when it is missing.
     */
    public static String getAssetConfigs(Context context, String assetsFile) {
        // try-with-resources closes the stream on every path, and a missing asset throws at open
        // and lands in the catch.
        try (InputStream in = context.getAssets().open(assetsFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096 bytes at a time until read returns -1, so the asset's size need not be
            // known in advance.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
