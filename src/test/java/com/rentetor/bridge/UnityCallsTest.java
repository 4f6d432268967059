/*
 * Covers the smaller calls the game makes into SDKManager after launch. These are setUserInfo,
 * which starts anti-addiction and posts a signed role report, the privacy window and consent
 * dialog links, the clipboard, the permission check, and the bill server lookup. gameStarts counts
 * setAntiAddictGameStart in the YSDKApi log, and logReports keeps the server posts sent to
 * /game/log/test.
 */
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

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameservers.GameServers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UnityCallsTest extends AppTestBase {
    /**
     * The bundled privacy page with the channel id added as a query parameter; 1001 is the same
     * channelid found in the login result.
     */
    private static final String PRIVACY = "file:///android_asset/privacy.html?channelid=1001";

    private static int gameStarts() {
        return Collections.frequency(ysdkCalls(), "setAntiAddictGameStart");
    }

    private static List<Map<String, String>> logReports() {
        List<Map<String, String>> reports = new ArrayList<>();
        // Iterates over a copy of the posts, so a post recorded while the loop runs cannot disturb
        // it.
        for (Map<String, String> post : new ArrayList<>(GameServers.posted())) {
            if ("/game/log/test".equals(post.get("path"))) {
                reports.add(post);
            }
        }
        return reports;
    }

    @Test
    public void roleDataStartsAntiAddictionAndReportsOnEnterGame() throws Exception {
        launchAndLogIn();
        SDKManager.setUserInfo(0, "{\"serverId\":3,\"serverName\":\"一区\",\"roleId\":42,\"roleName\":\"星星\",\"roleLevel\":12,"
                + "\"createTime\":\"1700000000\",\"roleSex\":\"1\",\"rolePower\":900,\"vipLevel\":2,\"mGems\":100,\"dgId\":5,"
                + "\"dgName\":\"舞团\",\"partyRoleId\":1,\"partyRoleName\":\"团长\",\"accountId\":\"acc7\",\"devideId\":\"dev1\"}");
        idle();
        // Type 0 with full role data starts anti-addiction once, with the report arriving later
        // from another thread.
        assertEquals(1, gameStarts());
        waitFor(() -> logReports().size() == 1);
        Map<String, String> report = logReports().get(0);
        JSONObject body = new JSONObject(report.get("body"));
        UserLoginRet player = new UserLoginRet();
        YSDKApi.getLoginRecord(player);
        // Pairs each report key with its expected value. The mapping is serverId to zone_id,
        // roleLevel to level, rolePower to fight_value and mGems to coin_1, and openid comes from
        // the login record.
        String[][] expected = {{"event_id", "1"}, {"appid", "1100000001"}, {"openid", player.open_id},
                {"zone_id", "3"}, {"zone_name", "一区"}, {"level", "12"}, {"name", "星星"},
                {"fight_value", "900"}, {"coin_1", "100"}, {"vip_level", "2"}};
        for (String[] field : expected) {
            // field[0] is the assertion message, so a failure names the key.
            assertEquals(field[0], field[1], body.getString(field[0]));
        }
        // The Authorization header must be the Base64 HmacSHA1 of the body's exact UTF-8 bytes
        // under the app's log key. Any change in how the body is serialized breaks the match.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("local-yyb-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(report.get("body").getBytes(StandardCharsets.UTF_8))),
                report.get("Authorization"));

        // Type 4 with non-JSON text does not start anti-addiction again and, as the later count
        // shows, posts no report.
        SDKManager.setUserInfo(4, "raw text");
        idle();
        assertEquals(1, gameStarts());

        // Type 0 again, even with only serverId, starts anti-addiction a second time and sends a
        // second report.
        SDKManager.setUserInfo(0, "{\"serverId\":3}");
        idle();
        assertEquals(2, gameStarts());
        waitFor(() -> logReports().size() == 2);
        // The pause gives any late third report, such as one from the type 4 call, time to arrive
        // before the count is checked.
        Thread.sleep(200);
        assertEquals(2, logReports().size());
    }

    @Test
    public void privacyPolicyWindowLoadsThePageForTheChannel() {
        launchAndInit();
        // With no argument, the window loads the bundled privacy page for the channel.
        SDKManager.ShowPricyWnd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏政策", ((TextView) dialog.findViewById(id("uniu_pe_doalog_title"))).getText().toString());
        assertEquals(PRIVACY, shadowOf((WebView) dialog.findViewById(id("permis_web"))).getLastLoadedUrl());
        click(dialog, "uniu_pe_doalog_close");
        assertFalse(dialog.isShowing());

        // A given URL gets ?channelid=1001 appended before it is loaded.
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

        // Each link loads its page into the same WebView and retitles the dialog. Back restores
        // the statement title, shows permis_scro and hides permis_lv.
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
        // The permission result reaches the game as checkPermissionCallBack followed by the value.
        assertTrue(unityMessages().contains("checkPermissionCallBack|true"));

        // The value comes from the app's assets. With them it reads update/config.json. From an
        // activity without assets it is empty, and a toast names the missing cnftpversion.json.
        assertEquals("update/config.json", SDKManager.GetBillServer());
        // Only called here, not checked; the idle lets posted work finish before the context is
        // swapped.
        SDKManager.SetBillServer("http://127.0.0.1:28080/pay/");
        idle();

        // Later SDKManager calls read assets through the context set here.
        SDKManager.setmContext(Robolectric.buildActivity(UpdateTest.NoAssetsActivity.class).setup().get());
        assertEquals("", SDKManager.GetBillServer());
        assertEquals("cnftpversion.json文件未配置", ShadowToast.getTextOfLatestToast());
    }
}
