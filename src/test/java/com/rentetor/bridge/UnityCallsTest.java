package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class UnityCallsTest extends AppTestBase {
    private static final String PRIVACY = "file:///android_asset/privacy.html?channelid=1001";

    private static int gameStarts() {
        return Collections.frequency(ysdkCalls(), "setAntiAddictGameStart");
    }

    @Test
    public void roleDataStartsAntiAddictionOnEnterGame() {
        launchAndInit();
        SDKManager.setUserInfo(0, "{\"serverId\":3,\"serverName\":\"一区\",\"roleId\":42,\"roleName\":\"星星\",\"roleLevel\":12,"
                + "\"createTime\":\"1700000000\",\"roleSex\":\"1\",\"rolePower\":900,\"vipLevel\":2,\"mGems\":100,\"dgId\":5,"
                + "\"dgName\":\"舞团\",\"partyRoleId\":1,\"partyRoleName\":\"团长\",\"accountId\":\"acc7\",\"devideId\":\"dev1\"}");
        idle();
        assertEquals(1, gameStarts());

        SDKManager.setUserInfo(4, "raw text");
        idle();
        assertEquals(1, gameStarts());

        SDKManager.setUserInfo(0, "{\"serverId\":3}");
        idle();
        assertEquals(2, gameStarts());
    }

    @Test
    public void privacyPolicyWindowLoadsThePageForTheChannel() {
        launchAndInit();
        SDKManager.ShowPricyWnd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏政策", ((TextView) dialog.findViewById(id("uniu_pe_doalog_title"))).getText().toString());
        assertEquals(PRIVACY, shadowOf((WebView) dialog.findViewById(id("permis_web"))).getLastLoadedUrl());
        click(dialog, "uniu_pe_doalog_close");
        assertFalse(dialog.isShowing());

        SDKManager.ShowPricyWnd("https://game.example/policy");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://game.example/policy?channelid=1001",
                shadowOf((WebView) dialog.findViewById(id("permis_web"))).getLastLoadedUrl());
    }

    @Test
    public void consentDialogLinksSwitchPages() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(id("uniu_pe_doalog_title"));
        WebView web = dialog.findViewById(id("permis_web"));
        assertEquals("隐私声明", title.getText().toString());

        click(dialog, "uniu_pe_doalog_privacy");
        assertEquals("隐私政策", title.getText().toString());
        assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());
        click(dialog, "uniu_pe_doalog_privacy2");
        assertEquals("用户注册协议", title.getText().toString());
        assertEquals("file:///android_asset/registration.html?channelid=1001", shadowOf(web).getLastLoadedUrl());

        click(dialog, "uniu_pe_doalog_back");
        assertEquals("隐私声明", title.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(id("permis_scro")).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(id("permis_lv")).getVisibility());
    }

    @Test
    public void smallCalls() {
        BridgeActivity activity = launchAndInit();
        SDKManager.copyToClipboard("邀请码 123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SDKManager.checkPermission((short) 3);
        idle();
        assertTrue(unityMessages().contains("checkPermissionCallBack|true"));

        assertEquals("update/config.json", SDKManager.GetBillServer());
        SDKManager.SetBillServer("http://127.0.0.1:28080/pay/");
        idle();

        SDKManager.setmContext(Robolectric.buildActivity(UpdateTest.NoAssetsActivity.class).setup().get());
        assertEquals("", SDKManager.GetBillServer());
        assertEquals("cnftpversion.json文件未配置", ShadowToast.getTextOfLatestToast());
    }
}
