/*
 * Drives SDKManager.pay against the GameServers bill server with the YSDKApi paid flag off or on.
 * An unpaid order is checked at /pay/check and then recharged. A paid one tells the game of
 * success and is reported at /pay/notify. Server answers of FAIL, an order already settled, a
 * repeat within two seconds, or a stopped server decide the toast and whether recharge runs.
 * GameServers.posted lists the server's requests in arrival order, and ysdkCalls lists the YSDKApi
 * calls.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnelor.sdk.HttpHelper;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameservers.GameServers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class PayTest extends AppTestBase {
    private static final String EXT = "dev1@_@42@_@acc7@_@gems60@_@3@_@order-%s@_@600";

    /**
     * Only orderId varies, and it becomes "order-" plus the argument. That lets posts, logs and
     * ext strings be matched to one pay call.
     */
    static String payJson(String orderId) {
        return "{\"openGooglePay\":\"0\",\"openMolPay\":\"0\",\"money\":\"600\",\"productId\":\"gems60\","
                + "\"productName\":\"60钻石\",\"orderId\":\"order-" + orderId + "\",\"accountId\":\"acc7\",\"roleId\":\"42\","
                + "\"roleName\":\"星星\",\"roleLevel\":\"12\",\"serverId\":\"3\",\"serverName\":\"一区\","
                + "\"danceClubName\":\"舞团\",\"GemsCount\":100,\"vipLevel\":2,\"deviceId\":\"dev1\",\"extString\":\"\"}";
    }

    private static void loginThenPay(String orderId) {
        launchAndLogIn();
        SDKManager.pay(payJson(orderId));
    }

    private static boolean recharged() {
        return ysdkCalls().stream().anyMatch(call -> call.startsWith("recharge"));
    }

    @Test
    public void unpaidPayChecksTheBillServerThenRecharges() {
        loginThenPay("1");
        waitFor(PayTest::recharged);

        // Index 0 assumes nothing else posted to the server since resetApp started it.
        Map<String, String> check = GameServers.posted().get(0);
        UserLoginRet player = new UserLoginRet();
        YSDKApi.getLoginRecord(player);
        assertEquals("/pay/check", check.get("path"));
        assertEquals(String.format(EXT, "1"), check.get("ext"));
        assertEquals(player.open_id, check.get("openId"));
        assertEquals(player.getPayToken(), check.get("openKey"));
        assertEquals("openid", check.get("session_id"));
        assertEquals("kp_actoken", check.get("session_type"));
        assertEquals("1", check.get("zoneId"));
        // Exactly one YSDKApi call is logged, the recharge for order-1, and its full text is fixed
        // here.
        assertEquals("[recharge 1 60 order-1]", ysdkCalls().toString());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("UniuSDK").stream().anyMatch(log -> log.msg.contains("onResult.code:33")));
        // The two messages are the init callback and the login result; the unpaid path sends the
        // game nothing more.
        assertEquals(2, unityMessages().size());
    }

    @Test
    public void paidPayTellsUnityAndNotifiesTheBillServer() {
        YSDKApi.setPaid(true);
        loginThenPay("2");
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unityMessages().contains("PayCallback|支付成功"));
        // Index 1 because the check is still posted first and the notify second.
        assertEquals("/pay/notify", GameServers.posted().get(1).get("path"));
        assertEquals(String.format(EXT, "2"), GameServers.posted().get(1).get("ext"));
    }

    @Test
    public void refusedNotifyHidesTheLoadingAndTellsThePlayer() throws Exception {
        YSDKApi.setPaid(true);
        launchAndLogIn();
        // The usual server stops and a new one on the same port answers FAIL with status 200 to
        // every path.
        GameServers.stop();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServers.PORT), 0);
        refusing.createContext("/", exchange -> {
            byte[] fail = "FAIL".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, fail.length);
            exchange.getResponseBody().write(fail);
            exchange.close();
        });
        refusing.start();
        // The finally block frees the port even if an assertion fails, so the next test's
        // GameServers.start can bind it.
        try {
            SDKManager.pay(payJson("6"));
            waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
            // The game is still told of success while the toast reports failure.
            assertTrue(unityMessages().contains("PayCallback|支付成功"));
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void billServerAnswersDecideThePay() throws Exception {
        // Posts the notify for order-3 before paying. With that answer, pay toasts success and no
        // recharge is made.
        HttpHelper.URLPost("http://127.0.0.1:28080/pay/notify", Collections.singletonMap("ext", String.format(EXT, "3")));
        loginThenPay("3");
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharged());

        // A second pay right after the first is refused with the two-second toast.
        SDKManager.pay(payJson("4"));
        idle();
        assertEquals("操作过于频繁，请2秒后重试", ShadowToast.getTextOfLatestToast());

        GameServers.stop();
        // Waits out the two-second window so the next pay is not refused as too frequent. With the
        // server down it ends in the network toast, a closed dialog and no recharge.
        Thread.sleep(2000);
        SDKManager.pay(payJson("5"));
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(recharged());
    }
}
