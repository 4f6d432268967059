/*
 * Checks the consent rules at start. The dialog shows on the first launch, and accepting stores
 * yes_privacy and inits the SDK. Declining stores the time of refusal and still inits. Later
 * launches skip the dialog and init when the stored value is yes_privacy or a recent refusal. A
 * refusal three days old brings the dialog back and blocks init.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bellanex.util.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartShowsPrivacyDialogAndAcceptInitsTheSdk() {
        BridgeActivity activity = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(unityMessages().isEmpty());

        click(dialog, "unium_btn__privacy_yes");
        waitFor(() -> unityMessages().contains("InitCallback|initSucc"));

        assertEquals("yes_privacy", SharedPreferencesUtil.getValue(activity, "yes_privacy", ""));
        assertFalse(dialog.isShowing());
        assertTrue(SDKManager.isinit);
    }

    @Test
    public void consentRules() {
        BridgeActivity activity = launch().get();
        long before = System.currentTimeMillis();
        click(ShadowDialog.getLatestDialog(), "unium_btn__privacy_cancle");
        waitFor(() -> unityMessages().contains("InitCallback|initSucc"));
        // A decline stores the click time in milliseconds instead of yes_privacy, so the value
        // must parse as a long no earlier than the moment before the click.
        long declined = Long.parseLong(SharedPreferencesUtil.getValue(activity, "yes_privacy", ""));
        assertTrue(declined >= before);

        assertStartInitsWithoutDialog("yes_privacy");
        // A refusal one minute old still lets a new launch init without asking.
        assertStartInitsWithoutDialog(String.valueOf(System.currentTimeMillis() - 60000));

        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, so the stored refusal is exactly three days
        // old.
        store(String.valueOf(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
        SDKManager.isinit = false;
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SDKManager.isinit);
    }

    private void assertStartInitsWithoutDialog(String stored) {
        store(stored);
        // Clearing the dialogs makes the null check see only this launch. Clearing isinit makes
        // the true check prove that this launch did the init.
        ShadowDialog.reset();
        SDKManager.isinit = false;
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(SDKManager.isinit);
    }

    private static void store(String value) {
        SharedPreferencesUtil.saveValue(RuntimeEnvironment.getApplication(), "yes_privacy", value);
    }
}
