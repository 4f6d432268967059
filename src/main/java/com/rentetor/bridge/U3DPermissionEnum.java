/*
 * Maps short permission codes 1 to 5 to Android permission names, and keeps a request-code
 * constant, all static so entries can be looked up by code.
 */
package com.rentetor.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Unity 侧权限编号与 Android 权限名的对应表
 */
public class U3DPermissionEnum {

    public final static int U3DGPREQUESTCODE = 4097;

    /**
     * Keys are boxed Shorts, so a lookup with an Integer such as 1 finds nothing.
     */
    public static Map<Short, String> pM = new HashMap<Short, String>() {
        {
            put((short) 1, "android.permission.ACCESS_FINE_LOCATION");
            put((short) 2, "android.permission.WRITE_EXTERNAL_STORAGE");
            put((short) 3, "android.permission.CAMERA");
            put((short) 4, "android.permission.RECORD_AUDIO");
            put((short) 5, "android.permission.READ_PHONE_STATE");
        }
    };

}
