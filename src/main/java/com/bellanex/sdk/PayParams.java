/*
 * Carries one order as plain fields filled by setters, and a pay plugin reads the money, product,
 * order, account, role, server and device ids back through getters. Strings stay null until they
 * are set, and gemsCount and vipLevel stay 0, so an unset field reads as null or 0 rather than
 * failing.
 */
package com.bellanex.sdk;

/**
 * An order from the game, as SDKManager.pay reads it from Unity's JSON.
 */
public class PayParams {
    /**
     * Both flags are kept as text, not booleans, exactly as they were given.
     */
    private String openGooglePay;
    private String openMolPay;
    /**
     * The amount is text: no parsing, rounding or currency handling happens here, so its format is
     * whatever the caller set.
     */
    private String money;
    private String productId;
    private String productName;
    private String orderId;
    private String accountId;
    /**
     * roleId and serverId are strings here, whereas RoleInfoBean holds both as ints, so moving a
     * value between the two classes needs a conversion.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String danceClubName;
    /**
     * These two counters are ints that default to 0, and they are the only fields of an order that
     * are not text.
     */
    private int gemsCount;
    private int vipLevel;
    private String deviceId;
    private String extString;

    public void setOpenGooglePay(String openGooglePay) {
        this.openGooglePay = openGooglePay;
    }

    public void setOpenMolPay(String openMolPay) {
        this.openMolPay = openMolPay;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setDanceClubName(String danceClubName) {
        this.danceClubName = danceClubName;
    }

    public void setGemsCount(int gemsCount) {
        this.gemsCount = gemsCount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }
}
