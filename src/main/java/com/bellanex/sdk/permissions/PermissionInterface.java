package com.bellanex.sdk.permissions;

/**
 * Implemented by a caller asking for runtime permissions. The request code must be unique so the
 * result can be matched to this request.
 */
public interface PermissionInterface {

    /**
     * 获取权限申请码、
     *
     * @return the int 权限申请码。只需要保证唯一。
     */
    int getPermissionsRequestCode();

    /**
     * 获取需要申请的权限、
     *
     * @return the string [ ] 待申请的权限数组。例如：new
     *         String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
     */
    String[] getPermissions();

    /**
     * 权限申请成功。
     */
    void requestPermissionsSuccess();

    /**
     * 权限申请失败回调。
     */
    void requestPermissionsFail();


}
