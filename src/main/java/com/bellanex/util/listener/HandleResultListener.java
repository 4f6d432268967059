/*
 * onStart runs on the calling thread; the other methods follow on the main looper, with one
 * outcome and then onFinish.
 */
package com.bellanex.util.listener;

/**
 * Result of an HTTP request made by OkHttpUtil, delivered on the main thread.
 */
public interface HandleResultListener {
    void onStart();

    void onSuccess(String response);

    void onFailure(int errorCode, Object obj);

    void onFinish();
}
