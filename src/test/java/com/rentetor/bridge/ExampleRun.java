/*
 * Plays one scripted session and prints each step, what reached UnityPlayer since the last report,
 * and the newest toast; it asserts nothing. The two counters mark how much has already been
 * printed, so each report shows only what is new.
 */
package com.rentetor.bridge;

import gameservers.GameServers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the hosts' part and no more, then calls SDKManager as the Unity game would, and
 * prints what the game received and the toast of each step, in order. Kept out of the default test run:
 * mvn test -Dtest=ExampleRun
 */
public class ExampleRun extends AppTestBase {
    /**
     * Index into unityMessages() from which the next report starts printing.
     */
    private int messagesShown;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        GameServers.start();
        launch();
        step("accept the privacy dialog");
        click(ShadowDialog.getLatestDialog(), "unium_btn__privacy_yes");
        // Waits on assetspackages rather than the init callback, because the update check ends
        // after init.
        waitFor(() -> !SDKManager.assetspackages.isEmpty());
        report();

        step("SDKManager.login(\"0\")");
        SDKManager.login("0");
        // Waits for any new message past those already printed, whatever the login outcome.
        waitFor(() -> unityMessages().size() > messagesShown);
        report();

        step("SDKManager.GetIDCardState() = " + SDKManager.GetIDCardState());

        step("SDKManager.setUserInfo(0, role)");
        SDKManager.setUserInfo(0, "{\"serverId\":3,\"serverName\":\"一区\",\"roleId\":42,\"roleName\":\"星星\",\"roleLevel\":12,"
                + "\"createTime\":\"1700000000\",\"roleSex\":\"1\",\"rolePower\":900,\"vipLevel\":2,\"mGems\":100,\"dgId\":5,"
                + "\"dgName\":\"舞团\",\"partyRoleId\":1,\"partyRoleName\":\"团长\",\"accountId\":\"acc7\",\"devideId\":\"dev1\"}");
        idle();
        report();

        step("SDKManager.pay(order) (the billing stand-in answers unpaid)");
        SDKManager.pay(PayTest.payJson("example"));
        // An unpaid order reaches the game with no new message, so the wait is on the recharge
        // call logged under the YSDKApi tag.
        waitFor(() -> ysdkCalls().stream().anyMatch(call -> call.startsWith("recharge")));
        report();

        step("SDKManager.logout()");
        SDKManager.logout();
        waitFor(() -> unityMessages().size() > messagesShown);
        report();
    }

    private static void step(String what) {
        System.out.println("> " + what);
    }

    private void report() {
        idle();
        // Prints only the entries from messagesShown on. The first '|' becomes ': ', so
        // LogoutCallback|logoutSucc prints as "LogoutCallback: logoutSucc".
        for (String message : unityMessages().subList(messagesShown, unityMessages().size())) {
            System.out.println("  Unity received " + message.replaceFirst("\\|", ": "));
        }
        messagesShown = unityMessages().size();
        // Only the latest toast's text can be read, so if a step shows several toasts, just the
        // last one is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsShown = ShadowToast.shownToastCount();
    }
}
