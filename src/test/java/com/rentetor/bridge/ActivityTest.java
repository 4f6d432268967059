/*
 * Robolectric tests that launch BridgeActivity through AppTestBase helpers and check how it
 * reaches the channel. They cover the back key opening ReConnectActivity, lifecycle events and
 * results reaching the channel and audio focus, and platform calls the channel lacks having no
 * effect.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.bellanex.sdk.ActivityCallbackAdapter;
import com.bellanex.sdk.ShareParams;
import com.bellanex.sdk.UniuApplication;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.platform.UniuPlatform;
import com.rentetor.bridge.photo.ReConnectActivity;
import com.solnelor.sdk.YybProxyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityTest extends AppTestBase {

    @Test
    public void backKeyOpensReconnectScreen() {
        BridgeActivity activity = launchAndInit();
        // onKeyDown must report the back key as consumed, and the screen it opened is read from
        // the shadow's list of started activities.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReConnectActivity.class.getName(), started.getComponent().getClassName());

        for (String button : new String[] {"unium_iv_back", "unium_btn_cancle"}) {
            // A fresh screen is built for each button, because each click finishes the screen it
            // is on.
            Activity screen = Robolectric.buildActivity(ReConnectActivity.class, started).setup().get();
            screen.findViewById(id(button)).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        ActivityController<BridgeActivity> controller = launch();
        BridgeActivity activity = controller.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Launching alone must already have requested transient audio focus, before acceptAndInit
        // runs.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        acceptAndInit();

        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // The exact string shows that the only recorded call is onActivityResult, with its request
        // code 7.
        assertEquals("[onActivityResult 7]", ysdkCalls().toString());
        controller.pause();
        // Pausing must abandon the audio focus taken at launch.
        assertTrue(shadowOf(audio).getLastAbandonedAudioFocusListener() != null);
        controller.stop().destroy();
        assertTrue(ysdkCalls().contains("setAntiAddictGameEnd"));

        List<Integer> codes = new ArrayList<>();
        // Swapping the UniuSDK callback for an adapter shows that onRequestPermissionsResult is
        // forwarded with its request code.
        UniuSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                codes.add(requestCode);
            }
        });
        activity.onRequestPermissionsResult(5, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals("[5]", codes.toString());

        // Read by reflection, so renaming UniuApplication's listener field breaks this test. The
        // check confirms that the ApplicationPlugin config key yielded a YybProxyApplication.
        Field listener = UniuApplication.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertTrue(listener.get(RuntimeEnvironment.getApplication()) instanceof YybProxyApplication);
    }

    @Test
    public void platformCallsTheChannelLacksDoNothing() {
        BridgeActivity activity = launchAndInit();
        UniuPlatform.getInstance().loginCustom(activity, "custom");
        UniuPlatform.getInstance().showAccountCenter();
        UniuPlatform.getInstance().switchLogin();
        UniuPlatform.getInstance().share(activity, new ShareParams());
        idle();
        // Only the init success message reaches Unity and no channel call is recorded, so each
        // platform call above had no effect.
        assertEquals("[InitCallback|initSucc]", unityMessages().toString());
        assertTrue(ysdkCalls().isEmpty());
    }
}
