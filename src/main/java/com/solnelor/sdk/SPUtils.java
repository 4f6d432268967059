/*
 * Reads booleans from the private preferences file yyb_sdk, which is separate from
 * SharedPreferencesUtil's uniu_sdk; absent keys give defValue.
 */
package com.solnelor.sdk;

import android.content.Context;

public class SPUtils {
    private static final String FILE_NAME = "yyb_sdk";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
