/*
 * Keeps at most one non-cancelable spinner dialog in a static field; show closes any earlier
 * dialog before opening a new one.
 */
package com.solnelor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * A spinner shown while the bill server answers.
 */
public class LoadingDialog {
    private static Dialog dialog;

    /**
     * Must run on the main thread, since it creates and shows a Dialog.
     */
    public static void show(Activity activity) {
        hide();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    /**
     * May be called from any thread; the dialog closes on the main thread.
     */
    public static void hideLoading() {
        // Because this is posted, a show issued before the post runs is closed by it too.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
