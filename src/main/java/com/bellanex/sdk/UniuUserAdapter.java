/*
 * Leaves isSupportMethod abstract, so every channel subclass must state which methods it supports.
 */
package com.bellanex.sdk;

/**
 * IUser with nothing done by default, so a channel overrides only what it supports.
 */
public abstract class UniuUserAdapter implements IUser {
    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void submitExtraData(RoleInfoBean extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void SetBillServer(String url) {
    }

    @Override
    public int GetIDCardState() {
        // 0 equals the ordinal of Constants.IDCardState.NO_Identity.
        return 0;
    }
}
