/*
 * Hosts the Unity player and holds back initialization of the channel SDK until a stored privacy
 * choice allows it. onCreate reads the "yes_privacy" preference, which holds the marker
 * "yes_privacy", the marker "no_privacy" or a millisecond timestamp of a refusal. From that value
 * it either calls init on SDKManager's SDK interface directly or shows the privacy dialog, whose
 * buttons rewrite the preference before init. Lifecycle, intent, activity-result and configuration
 * callbacks go to UniuSDK before the superclass runs. Audio focus is taken on resume and released
 * on pause.
 */
package com.rentetor.bridge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayerActivity;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.platform.UniuExitListener;
import com.bellanex.sdk.platform.UniuPlatform;
import com.bellanex.util.utils.SharedPreferencesUtil;
import com.bellanex.util.utils.UniuSDkLoger;
import com.rentetor.bridge.photo.PrivacyDialog;
import com.rentetor.bridge.photo.ReConnectActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends UnityPlayerActivity {
    private static final String TAG = "BridgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with SDKManager before any branch below can call init on its SDK
        // interface.
        SDKManager.setmContext(this);
        // An empty or absent value means no choice has been stored yet, so the final else branch
        // shows the dialog.
        if (!SharedPreferencesUtil.getValue(this, "yes_privacy", "").isEmpty()) {
            String yes_privacy_time = SharedPreferencesUtil.getValue(this, "yes_privacy", "");
            // This marker is written by the dialog's accept button, so init runs straight away
            // with no dialog.
            if (yes_privacy_time.equals("yes_privacy")) {
                SDKManager.getSDKInterface().init(BridgeActivity.this);
            } else if (yes_privacy_time.equals("no_privacy")) {
                // For these three packages a stored "no_privacy" shows the dialog again. Every
                // other package has the marker replaced by the current time, as if refused just
                // now, and init proceeds, so the two-day timer starts from this launch.
                if (getPackageName().equals("com.rentetor.xinwu.mi") || getPackageName().equals("com.rentetor.xinwu.huawei") || getPackageName().equals("com.tencent.tmgp.rentetor.xinw")) {
                    showPrivacyWindow();
                } else {
                    SharedPreferencesUtil.saveValue(BridgeActivity.this, "yes_privacy", System.currentTimeMillis() + "");
                    SDKManager.getSDKInterface().init(BridgeActivity.this);
                }
            } else {
                // Any other value is taken as the refusal timestamp written by the negative
                // button, and the three listed packages ignore it and show the dialog on each
                // launch. A value that is not a decimal number makes Long.parseLong throw
                // NumberFormatException.
                if (getPackageName().equals("com.rentetor.xinwu.mi") || getPackageName().equals("com.rentetor.xinwu.huawei") || getPackageName().equals("com.tencent.tmgp.rentetor.xinw")) {
                    showPrivacyWindow();
                } else {
                    // 拒绝隐私协议两天后再次弹出
                    long time = System.currentTimeMillis() - Long.parseLong(yes_privacy_time);
                    // 1000*60*60*24*2 is 172,800,000 ms, two days, which fits in an int. Example:
                    // refused at t and relaunched at t+100,000,000 ms, the SDK initializes without
                    // asking; at t+200,000,000 ms the dialog is shown again.
                    if (time >= 1000 * 60 * 60 * 24 * 2) {
                        showPrivacyWindow();
                    } else {
                        SDKManager.getSDKInterface().init(BridgeActivity.this);
                    }
                }
            }
        } else {
            showPrivacyWindow();
        }
    }


    /**
     * Only logs focus changes. The same instance is passed to requestAudioFocus and
     * abandonAudioFocus, so the release in muteAudio matches the earlier request.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
        }
    };

    /**
     * 获取/释放 音频焦点
     *
     * @param bMute true表示获取焦点
     */
    public boolean muteAudio(boolean bMute) {
        UniuSDkLoger.e(TAG, "muteAudio=" + bMute);
        AudioManager am =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean result;

        // The result is true only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED, so a
        // refused request or a failed abandon returns false without throwing.
        if (bMute) {
            result = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            result = am.abandonAudioFocus(mOnAudioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        Log.d(TAG, "pauseMusic bMute=" + bMute + " result=" + result);
        return result;
    }

    /**
     * Both buttons persist the choice before init. On the next onCreate, accepting skips the
     * dialog and refusing starts the two-day wait.
     */
    private void showPrivacyWindow() {
        PrivacyDialog.Builder builder = new PrivacyDialog.Builder(BridgeActivity.this, false);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the marker that onCreate checks first, so later launches skip the dialog.
                SharedPreferencesUtil.saveValue(BridgeActivity.this, "yes_privacy", "yes_privacy");
                UniuSDkLoger.i(TAG, "---dialog--success");
                dialog.dismiss();
                SDKManager.getSDKInterface().init(BridgeActivity.this);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the refusal time as decimal milliseconds, which onCreate parses to
                // measure the two-day wait.
                SharedPreferencesUtil.saveValue(BridgeActivity.this, "yes_privacy", System.currentTimeMillis() + "");
                UniuSDkLoger.i(TAG, "---dialog--false");
                dialog.dismiss();
                // For these two packages a refusal closes the activity and ends the process, so
                // the SDK is never initialized. Other packages continue into init.
                if (getPackageName().equals("com.rentetor.xinwu.mi") || getPackageName().equals("com.tencent.tmgp.rentetor.xinw")) {
                    finish();
                    System.exit(0);
                } else {
                    SDKManager.getSDKInterface().init(BridgeActivity.this);
                }

            }
        });
        builder.create().setCancelable(false);
        builder.create().show();
    }

    /**
     * For four listed packages init runs with no permission check. Otherwise it collects which of
     * the storage-write and phone-state permissions are not yet granted.
     */
    private void getAllPermission() {
        UniuSDkLoger.e(TAG, "getAllPermission=");
        if (getPackageName().equals("com.rentetor.xinwu.pdl") || getPackageName().equals("com.rentetor.xinwu.mi") || getPackageName().equals("com.rentetor.xinwu.qihoo") || getPackageName().equals("com.rentetor.xinwu.nearme.gamecenter")) {
            SDKManager.getSDKInterface().init(BridgeActivity.this);
        } else {
            List<String> needPermissions = new ArrayList<>();
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permission);
                }
            }
            // With nothing missing, init runs immediately and no request is made.
            if (needPermissions.size() == 0) {
                SDKManager.getSDKInterface().init(BridgeActivity.this);
            } else {
                // Holds the time of the last denial, written by onRequestPermissionsResult. It is
                // empty if nothing was denied or after the reset below.
                String noPermissionsTime = SharedPreferencesUtil.getValue(this, "NO_Permissions_time", "");
                if (!noPermissionsTime.isEmpty()) {
                    long time = System.currentTimeMillis() - Long.parseLong(noPermissionsTime);
                    // Uses the same two-day threshold as the privacy refusal. After 172,800,000 ms
                    // the timestamp is cleared and permissions are requested again; before that,
                    // init runs without asking.
                    if (time >= 1000 * 60 * 60 * 24 * 2) {
                        SharedPreferencesUtil.saveValue(BridgeActivity.this, "NO_Permissions_time", "");
                        if (needPermissions.size() > 0) {
                            // The request code must match the check in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(BridgeActivity.this, permissions, U3DPermissionEnum.U3DGPREQUESTCODE);
                        }
                    } else {
                        SDKManager.getSDKInterface().init(BridgeActivity.this);
                    }
                } else {
                    if (needPermissions.size() > 0) {
                        // Requests the full permissions array, not only the missing ones. Init
                        // then comes from onRequestPermissionsResult instead of from here.
                        ActivityCompat.requestPermissions(BridgeActivity.this, permissions, U3DPermissionEnum.U3DGPREQUESTCODE);
                    }
                }

            }
        }
    }

    /**
     * Created lazily by showPermissionDialog and reused on later calls.
     */
    AlertDialog mPermissionDialog;

    /**
     * 生命周期接入
     */
    @Override
    protected void onStart() {
        // In every lifecycle override below, UniuSDK is notified before the superclass method
        // runs.
        UniuSDK.getInstance().onStart();
        super.onStart();


        // Resumes the inherited Unity player and reports window focus as gained on each start,
        // without waiting for the system's own focus callback.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);

    }

    @Override
    public void onPause() {
        UniuSDK.getInstance().onPause();
        super.onPause();
        // Releases the focus taken in onResume, so the two calls pair up on each pause and resume.
        muteAudio(false);

    }

    @Override
    public void onResume() {
        UniuSDK.getInstance().onResume();
        super.onResume();
        muteAudio(true);
    }

    @Override
    public void onStop() {
        UniuSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onRestart() {
        UniuSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        UniuSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        UniuSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UniuSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UniuSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and hands control to the platform's exit flow. Its game-exit
        // callback only starts ReConnectActivity and does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UniuPlatform.getInstance().exitSDK(new UniuExitListener() {
                @Override
                public void onGameExit() {
                    startActivity(new Intent(BridgeActivity.this, ReConnectActivity.class));
                }
            });
            // Returning true keeps the superclass from handling the back key.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UniuSDkLoger.e("BridgeActivity", "requestCode=" + requestCode);
        // 处理本类发起的权限申请结果，其余交给SDK
        if (requestCode == U3DPermissionEnum.U3DGPREQUESTCODE) {
            // Any single denial stores the current time, so getAllPermission waits two days before
            // asking again. Init runs whether or not anything was granted, and an empty result
            // array stores nothing.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    SharedPreferencesUtil.saveValue(BridgeActivity.this, "NO_Permissions_time", System.currentTimeMillis() + "");
                    break;
                }
            }
            SDKManager.getSDKInterface().init(BridgeActivity.this);
        } else {
            UniuSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once, and later calls show the same instance again.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("权限已被禁用，会影响部分游戏功能，请到设置页面手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                            // Opens this app's details screen in system settings, where
                            // permissions can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }
}
