/*
 * Covers login and logout as the game calls them. It checks the JSON passed to the game after
 * login, the logout callback, a login made before consent that runs once init finishes, and the
 * states that hold login back. Expected values come from YSDKApi.getLoginRecord, so the tests
 * compare against whatever record the login produced.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellanex.util.utils.SharedPreferencesUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameservers.GameServers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void loginSendsTheLoginResultToUnity() throws Exception {
        BridgeActivity activity = launchAndInit();
        // Reads 0 before login. After a login whose result carries adult "1", it reads 1.
        assertEquals(0, SDKManager.GetIDCardState());

        SDKManager.login("0");
        waitFor(() -> loginMessage() != null);

        UserLoginRet player = new UserLoginRet();
        YSDKApi.getLoginRecord(player);
        JSONObject result = new JSONObject(loginMessage());
        assertEquals(player.open_id, result.getString("cuid"));
        assertEquals("1", result.getString("cuname"));
        assertEquals("1001", result.getString("channelid"));
        assertEquals(player.getAccessToken(), result.getString("token"));
        assertEquals("1", result.getString("adult"));
        assertEquals(1, SDKManager.GetIDCardState());
        // Login also saves the open id and the pay token, stored as openKey, in shared
        // preferences.
        assertEquals(player.open_id, SharedPreferencesUtil.getValue(activity, "openId", ""));
        assertEquals(player.getPayToken(), SharedPreferencesUtil.getValue(activity, "openKey", ""));
    }

    @Test
    public void logoutTellsUnity() {
        launchAndLogIn();

        SDKManager.logout();
        waitFor(() -> unityMessages().contains("LogoutCallback|logoutSucc"));
        UserLoginRet player = new UserLoginRet();
        YSDKApi.getLoginRecord(player);
        assertEquals(1, player.ret);
    }

    @Test
    public void loginBeforeInitIsReplayedAfterIt() {
        launch();
        // Consent has not been given yet, so init has not run and nothing reaches the game. The
        // click alone completes this same login, with no second login call.
        SDKManager.login("0");
        idle();
        assertTrue(unityMessages().isEmpty());

        click(ShadowDialog.getLatestDialog(), "unium_btn__privacy_yes");
        waitFor(() -> loginMessage() != null);
    }

    @Test
    public void loginIsHeldBackByMaintenanceUpdateOrClosedUi() {
        // With this config, where the channel is listed with islogin true, both login and logout
        // only show the maintenance toast. Neither UnityPlayer nor YSDKApi sees a call.
        GameServers.setConfig("{\"folder\":\"asset_release\",\"issdkcheckupdate\":false,\"androidupdate\":[],"
                + "\"Collection_channels\":[{\"channel\":\"yyb_xinwu\",\"islogin\":true}]}");
        launchAndInit();
        SDKManager.login("0");
        idle();
        assertEquals("游戏正在维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The reset ensures the second assertion cannot pass on the toast that login left behind.
        ShadowToast.reset();
        SDKManager.logout();
        idle();
        assertEquals("游戏正在维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("[InitCallback|initSucc]", unityMessages().toString());
        assertTrue(ShadowLog.getLogsForTag(YSDKApi.TAG).isEmpty());

        // With isupdata true and assetspackages empty, login produces nothing at all: no new
        // message and no login result.
        SDKManager.assetspackages = "";
        SDKManager.isupdata = true;
        SDKManager.login("0");
        idle();
        assertEquals("[InitCallback|initSucc]", unityMessages().toString());

        SDKManager.isupdata = false;
        // When the login UI is closed, the game receives loginFailed instead of a JSON result.
        YSDKApi.setLoginUiClosed(true);
        SDKManager.login("0");
        waitFor(() -> unityMessages().contains("LoginCallback|loginFailed"));
    }
}
