/*
 * Tests PermissionUtil and PermissionDialog on their own, without BridgeActivity. Permission
 * checks and requests go through Robolectric's application and activity shadows. The dialog is
 * judged by the texts it renders, its confirm click and the settings intent it starts.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellanex.sdk.permissions.PermissionDialog;
import com.bellanex.sdk.permissions.PermissionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PermissionTest extends AppTestBase {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    @Test
    public void permissionUtilFindsAndRequestsDeniedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtil.hasPermission(app, CAMERA));
        // Only AUDIO is granted, so CAMERA and PHONE stay denied for the next check.
        shadowOf(app).grantPermissions(AUDIO);
        assertTrue(PermissionUtil.hasPermission(app, AUDIO));
        // Denied permissions come back in the order asked, with granted ones left out. When none
        // is denied, the result is null, not an empty array.
        assertArrayEquals(new String[] {CAMERA, PHONE}, PermissionUtil.getDeniedPermissions(app, new String[] {CAMERA, AUDIO, PHONE}));
        shadowOf(app).grantPermissions(CAMERA, PHONE);
        assertNull(PermissionUtil.getDeniedPermissions(app, new String[] {CAMERA, AUDIO, PHONE}));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 9 passes through unchanged, and the shadow records it together with the
        // permissions asked for.
        PermissionUtil.requestPermissions(activity, new String[] {CAMERA}, 9);
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionDialogShowsItsTextAndCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog dialog = new PermissionDialog(activity);
        List<View> clicked = new ArrayList<>();
        dialog.setTitle("需要相机权限");
        dialog.setContent("请允许使用相机");
        // clicked::add stores each View passed to the listener, so the list size counts the
        // listener calls.
        dialog.setPermissionListener(clicked::add);
        dialog.show();

        List<String> texts = new ArrayList<>();
        // Walks the decor view depth-first. The last TextView found, a Button being one, is taken
        // as the confirm button, which holds while it is laid out after the title and content.
        View confirm = collect(dialog.getWindow().getDecorView(), texts);
        // The title, the content and the button's own label appear in layout order.
        assertEquals("[需要相机权限, 请允许使用相机, 确定]", texts.toString());
        confirm.performClick();
        assertEquals(1, clicked.size());

        // The intent opens this app's details page in system settings, addressed as package:<app
        // package>.
        dialog.StartSettingActivity();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.rentetor.xinwu", settings.getDataString());
    }

    /** Collects the texts shown under view, in order, and returns the last one's view. */
    private static View collect(View view, List<String> texts) {
        // A TextView is recorded and returned itself. A ViewGroup's children are walked in order,
        // and a child's result replaces last only when it is non-null, so a trailing child without
        // text does not erase an earlier find. Any other view returns null.
        View last = null;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            last = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), texts);
                last = found != null ? found : last;
            }
        }
        return last;
    }
}
