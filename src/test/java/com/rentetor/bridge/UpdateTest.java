/*
 * Tests the update check that init runs and UpGradeActivity, the screen that downloads and
 * installs an APK. A config listing this channel with issdkcheckupdate true makes init open the
 * upgrade screen and set isupdata. Other configs, a stopped server or missing assets let the
 * player on. DeviceDownloadManager replaces Robolectric's download shadow so size and status
 * behave as on a device. Tests drive the screen by setting the bytes, total size and status of the
 * request it enqueued, then waiting for its polling to show them.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import gameservers.GameServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@Config(shadows = UpdateTest.DeviceDownloadManager.class)
public class UpdateTest extends AppTestBase {
    /**
     * Served as the config, this makes init open the upgrade screen with the listed URL and
     * versions. Renaming the channel or turning issdkcheckupdate off lets the player on instead.
     */
    private static final String REFUSING = "{\"folder\":\"asset_release\",\"issdkcheckupdate\":true,"
            + "\"androidupdate\":[{\"channel\":\"yyb_xinwu\",\"url\":\"http://127.0.0.1:28080/xinwu.apk\",\"version\":[\"0.9.0\",\"0.9.1\"]}],"
            + "\"Collection_channels\":[]}";

    /** As on a device: the size is unknown (-1) until the download starts; all columns read as ints. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Sets the total size to -1 before the base shadow stores the request, so the screen sees
         * an unknown size until a test sets one.
         */
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            ((ShadowRequest) Shadow.extract(request)).setTotalSize(-1);
            return super.enqueue(request);
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // A fresh cursor holds one row per queried id, read from the stored request's current
            // values. A test's change to the request is therefore seen on the screen's next poll.
            MatrixCursor cursor = new MatrixCursor(new String[] {"bytes_so_far", "total_size", "status"});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                ShadowRequest request = Shadow.extract(getRequest(id));
                cursor.addRow(new Object[] {request.getBytesSoFar(), request.getTotalSize(), request.getStatus()});
            }
            return cursor;
        }
    }

    /** An activity whose package has no assets. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // A newly built AssetManager has no app assets behind it, so the config file reads
                // as missing.
                return AssetManager.class.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void refusedVersionOpensTheUpgradeScreen() {
        GameServers.setConfig(REFUSING);
        BridgeActivity activity = launchAndInit();

        // The first activity started must be the upgrade screen, with the APK URL, channel name
        // and version list as extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpGradeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:28080/xinwu.apk", started.getStringExtra("UpdataUrl"));
        assertEquals("yyb_xinwu", started.getStringExtra("ChannelName"));
        // The versions arrive as a serializable ArrayList and are compared by equals with the
        // config's list.
        assertEquals(new ArrayList<>(Arrays.asList("0.9.0", "0.9.1")), started.getSerializableExtra("ChannelVersion"));
        assertTrue(SDKManager.isupdata);
    }

    @Test
    public void updateCheckLetsThePlayerOn() {
        BridgeActivity activity = launchAndInit();
        assertFalse(SDKManager.isupdata);

        // Two configs that must not block: one renames the channel so no entry matches yyb_xinwu,
        // the other keeps the entry but turns issdkcheckupdate off.
        String[] configs = {
                REFUSING.replace("yyb_xinwu", "other_channel"),
                REFUSING.replace("\"issdkcheckupdate\":true", "\"issdkcheckupdate\":false")};
        for (String config : configs) {
            GameServers.setConfig(config);
            // Cleared before each init, so the wait ends only when this init's check has filled
            // it.
            SDKManager.assetspackages = "";
            SDKManager.getSDKInterface().init(activity);
            waitFor(() -> !SDKManager.assetspackages.isEmpty());
            assertFalse(SDKManager.isupdata);
        }

        // With the server stopped the check fails. isupdata is set true beforehand, and init must
        // clear it without starting the screen.
        GameServers.stop();
        SDKManager.isupdata = true;
        SDKManager.getSDKInterface().init(activity);
        waitFor(() -> !SDKManager.isupdata);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingConfigAssetIsToasted() {
        // Without assets, init still finishes but shows the cnftpversion.json toast and leaves
        // isupdata false.
        SDKManager.getSDKInterface().init(Robolectric.buildActivity(NoAssetsActivity.class).setup().get());
        waitFor(() -> SDKManager.isinit);
        assertEquals("cnftpversion.json文件未配置", ShadowToast.getTextOfLatestToast());
        assertFalse(SDKManager.isupdata);
    }

    private static UpGradeActivity openUpgradeScreen() {
        // Mounts external storage with its root at the parent of the public Downloads folder, so
        // the screen's download target and the test's file resolve to the same place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        Intent intent = new Intent().putExtra("UpdataUrl", "http://127.0.0.1:28080/xinwu.apk");
        return Robolectric.buildActivity(UpGradeActivity.class, intent).setup().get();
    }

    /** The download that the screen last enqueued. */
    private static ShadowDownloadManager.ShadowRequest lastRequest(UpGradeActivity screen) throws Exception {
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The screen keeps the enqueued download id in its private field refernece, which is read
        // by reflection to find the request in the shadow manager.
        java.lang.reflect.Field reference = UpGradeActivity.class.getDeclaredField("refernece");
        reference.setAccessible(true);
        return shadowOf(shadowOf(manager).getRequest(reference.getLong(screen)));
    }

    @Test
    public void upgradeScreenDownloadsAndInstalls() throws Exception {
        UpGradeActivity screen = openUpgradeScreen();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Button yes = screen.findViewById(id("unium_upload_btn_yes"));
        TextView progress = screen.findViewById(id("text_progress"));
        assertEquals("提示", ((TextView) screen.findViewById(id("uniu_upload_title"))).getText().toString());
        assertEquals("确定", yes.getText().toString());

        // The first click enqueues the download and changes the button label to 下载中.
        yes.performClick();
        assertEquals("下载中", yes.getText().toString());
        ShadowDownloadManager.ShadowRequest shadowRequest = lastRequest(screen);
        assertEquals("http://127.0.0.1:28080/xinwu.apk", shadowRequest.getUri().toString());
        // The destination is Download/xinwu/xinwu.apk under the storage that openUpgradeScreen set
        // up.
        assertTrue(shadowRequest.getDestination().getPath().endsWith("Download/xinwu/xinwu.apk"));

        // Progress is bytes so far over total size: 500 / 2000 = 25%, shown once polling reads the
        // new values.
        shadowRequest.setTotalSize(2000);
        shadowRequest.setBytesSoFar(500);
        waitFor(() -> "25%".contentEquals(progress.getText()));
        // Reaching the total size finishes the download. The button then offers install (去安装) and
        // the content says the download is done.
        shadowRequest.setBytesSoFar(2000);
        waitFor(() -> "去安装".contentEquals(yes.getText()));
        assertEquals("下载完成", ((TextView) screen.findViewById(id("uniu_upload_content"))).getText().toString());

        // The shadow manager writes no file, so the first install click only toasts that the file
        // is missing.
        yes.performClick();
        assertEquals("文件不存在，请重新下载", ShadowToast.getTextOfLatestToast());

        // An empty file at the destination is enough. The install intent shares it through the
        // app's file provider as a content URI typed as a package archive.
        File apk = new File(downloads, "xinwu/xinwu.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        yes.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.rentetor.xinwu.fileprovider/xinwu/xinwu.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Cancel finishes the screen.
        screen.findViewById(id("unium_upload_btn_cancle")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedOrSizelessDownloadEndsOnItsStatus() throws Exception {
        UpGradeActivity screen = openUpgradeScreen();
        Button yes = screen.findViewById(id("unium_upload_btn_yes"));
        TextView content = screen.findViewById(id("uniu_upload_content"));
        yes.performClick();
        // A failed status ends the download. The button returns to 确定 and stays clickable, so the
        // player can retry.
        lastRequest(screen).setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> "下载失败".contentEquals(content.getText()));
        assertEquals("确定", yes.getText().toString());
        assertTrue(yes.isClickable());

        yes.performClick();
        assertEquals("下载中", yes.getText().toString());
        // The retry stores a new id, so lastRequest now returns the second request. Its total size
        // is still -1 from enqueue, so it completes on the successful status rather than on size.
        lastRequest(screen).setBytesSoFar(2000);
        lastRequest(screen).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> "去安装".contentEquals(yes.getText()));
        assertEquals("下载完成", content.getText().toString());
    }
}
