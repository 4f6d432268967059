/*
 * Each test starts the GameServers HTTP server, resets the static SDKManager, YybSDK and YSDKApi
 * state, and gets helpers that drive BridgeActivity through launch, privacy consent, init and
 * login. The helpers build on each other in order: launch, accept the dialog, wait for the init
 * callback and the asset package name, then log in. Background threads post their work to the main
 * looper, and waitFor pumps that looper until a condition holds. Results are read back from
 * ShadowLog entries under the YSDKApi and UnityPlayer tags.
 */
package com.rentetor.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.solnelor.sdk.YybSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import gameservers.GameServers;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, from the manifest, with the game-servers stand-in running and the
 * singletons that outlive a test set back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static fields keep their values from one test to the next, so each one is set back by hand.
     * The server starts first so that the init triggered by a launch has something to reach.
     */
    @Before
    public void resetApp() throws Exception {
        GameServers.start();
        SDKManager.isinit = false;
        SDKManager.isupdata = false;
        SDKManager.assetspackages = "";
        // These two fields cannot be assigned directly, so setStatic writes them by reflection.
        setStatic(SDKManager.class, "isinitlogin", false);
        setStatic(YybSDK.class, "yybsdk", null);
        YSDKApi.setPaid(false);
        YSDKApi.setLoginUiClosed(false);
    }

    /**
     * Looks the field up by its exact name. A renamed field throws NoSuchFieldException and fails
     * setup instead of silently leaving state from the last test.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static ActivityController<BridgeActivity> launch() {
        // setup() drives the activity through create, start and resume. The idle afterwards runs
        // what those steps posted, so the consent dialog is already showing when launch returns.
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        idle();
        return controller;
    }

    /** Launches the app, accepts the privacy dialog and waits for init and its update check. */
    static BridgeActivity launchAndInit() {
        BridgeActivity activity = launch().get();
        acceptAndInit();
        return activity;
    }

    /** Launches and inits the app, then logs in as the game does and waits for the game's login message. */
    static void launchAndLogIn() {
        launchAndInit();
        SDKManager.login("0");
        waitFor(() -> loginMessage() != null);
    }

    static void acceptAndInit() {
        // Relies on the consent dialog being the most recently shown dialog.
        click(ShadowDialog.getLatestDialog(), "unium_btn__privacy_yes");
        waitFor(() -> unityMessages().contains("InitCallback|initSucc"));
        // resetApp empties assetspackages, so a non-empty value means this init's update check has
        // finished, not just the init callback.
        waitFor(() -> !SDKManager.assetspackages.isEmpty());
    }

    static void click(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
        idle();
    }

    static int id(String name) {
        // Resolves the id by name in the app package. An unknown name gives 0, findViewById then
        // returns null, and click fails with a NullPointerException.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.rentetor.xinwu");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time. Each round idles first, so a condition
        // already satisfied by posted work passes without any sleep.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the background threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the YSDK stand-in logged of the calls that reach it, in order. */
    static List<String> ysdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YSDKApi.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** What the Unity stand-in received, as "method|message", in order. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Keeps the text after the first '|'. For example, "x|InitCallback|initSucc" becomes
            // "InitCallback|initSucc". A message without '|' gives indexOf -1, so substring(0)
            // keeps it whole.
            messages.add(item.msg.substring(item.msg.indexOf('|') + 1));
        }
        return messages;
    }

    /** The JSON of the successful login that Unity received, or null before one. */
    static String loginMessage() {
        for (String message : unityMessages()) {
            // Only a payload that starts with '{' counts, so LoginCallback|loginFailed is skipped.
            // The first match wins.
            if (message.startsWith("LoginCallback|{")) {
                return message.substring("LoginCallback|".length());
            }
        }
        return null;
    }
}
