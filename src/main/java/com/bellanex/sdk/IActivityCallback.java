/*
 * Declares the activity events that UniuSDK forwards one by one to whichever callback was set
 * last; every method must be implemented, which ActivityCallbackAdapter does with empty bodies.
 */
package com.bellanex.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle, passed on by UniuSDK to the channel.
 */
public interface IActivityCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
