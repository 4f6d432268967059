/*
 * Carries one role's state as plain fields that are set one by one and read through getters, such
 * as event, server, role name and level, power, VIP level and balanceNum. Ints default to 0 and
 * strings to null, so a field the caller never sets reads as 0 or null. UniuUser hands the same
 * object on to IUser.submitExtraData.
 */
package com.bellanex.sdk;

/**
 * The game's role data, as SDKManager.setUserInfo reads it from Unity.
 */
public class RoleInfoBean {
    /**
     * event is an int kept exactly as given; no value is checked or mapped here.
     */
    private int event;
    /**
     * excString is stored as given, and its content is not parsed here.
     */
    private String excString;
    /**
     * serverId, roleId and roleLevel are ints here, whereas PayParams holds the server and role
     * ids as strings.
     */
    private int serverId;
    private String serverName;
    private int roleId;
    private String roleName;
    private int roleLevel;
    /**
     * createRoleTime is text, so no date format is imposed or checked here.
     */
    private String createRoleTime;
    private String professionId;
    private String porfessionName;
    private String gender;
    /**
     * power, vipLevel and the balance and party numbers are ints that default to 0; a negative or
     * very large value is stored as given.
     */
    private int power;
    private int vipLevel;
    private int balanceId;
    private String balanceName;
    private int balanceNum;
    private int partyId;
    private String partyName;
    private int partyRoleId;
    private String partyRoleName;
    private String accountId;
    private String devideId;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setExcString(String excString) {
        this.excString = excString;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setPorfessionName(String porfessionName) {
        this.porfessionName = porfessionName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalanceId(int balanceId) {
        this.balanceId = balanceId;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    public int getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDevideId(String devideId) {
        this.devideId = devideId;
    }
}
