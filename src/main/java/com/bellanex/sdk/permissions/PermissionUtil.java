package com.bellanex.sdk.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 检测权限
     *
     * @param context    the context
     * @param permission the permission
     * @return the boolean true 表示已经获得权限了
     */
    public static boolean hasPermission(Context context, String permission) {
        // Context.checkSelfPermission exists only from API level 23.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     *
     * @param activity    the activity
     * @param permissions the permissions
     * @param requestCode the request code
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode) {
        // Also API 23 or higher. The outcome arrives in the activity's onRequestPermissionsResult,
        // carrying the same requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 获取未授权的权限
     *
     * @param context     the context
     * @param permissions the permissions
     * @return the denied permissions
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Keeps the input order. When everything is granted, or the input is empty, this returns
        // null rather than an empty array, so callers must check for null.
        List<String> deniedList = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(p);
            }
        }
        if (deniedList.size() > 0) {
            String[] deniedArray = new String[deniedList.size()];
            return deniedList.toArray(deniedArray);
        }
        return null;
    }
}
