/*
 * Declares the user actions that UniuUser forwards; implementations are built with the game
 * activity as their one constructor argument.
 */
package com.bellanex.sdk;

/**
 * The channel's user plugin, created by UniuUser.
 */
public interface IUser {
    void login();

    void loginCustom(String customData);

    void logout();

    void switchLogin();

    void showAccountCenter();

    void submitExtraData(RoleInfoBean extraData);

    void exit();

    void SetBillServer(String url);

    int GetIDCardState();

    boolean isSupportMethod(String name);
}
