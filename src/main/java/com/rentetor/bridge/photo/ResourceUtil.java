/*
 * Resolves layout and view ids by resource name through getIdentifier, which returns 0 when no
 * resource of that name and type exists.
 */
package com.rentetor.bridge.photo;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
