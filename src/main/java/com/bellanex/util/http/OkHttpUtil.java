/*
 * Runs asynchronous GET requests on one shared OkHttpClient and hands each outcome back through a
 * HandleResultListener on the context's main looper. doGet builds the URL and calls onStart at
 * once. OkHttp's callback thread then routes the result to deliver, which posts onSuccess or
 * onFailure followed by onFinish.
 */
package com.bellanex.util.http;

import android.content.Context;
import android.os.Handler;

import com.bellanex.util.listener.HandleResultListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static OkHttpUtil instance;
    /**
     * One client serves every request, so its connection pool and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    private OkHttpUtil() {
    }

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * GETs url with params as its query; the listener hears the answer on the context's main
     * thread: the body on a 2xx, else the HTTP code, or -1 and the exception.
     */
    public void doGet(Context context, String url, Map<String, String> params, final HandleResultListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, which happens before
        // onStart is called.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        final Handler handler = new Handler(context.getMainLooper());
        // Runs synchronously on the calling thread, unlike the other callbacks, which are posted.
        listener.onStart();
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(handler, listener, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response frees its connection; the body is read fully into a string
                // before that happens.
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        deliver(handler, listener, 0, answer.body().string());
                    } else {
                        deliver(handler, listener, answer.code(), answer.message());
                    }
                }
            }
        });
    }

    private static void deliver(Handler handler, final HandleResultListener listener, final int errorCode, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 0 marks success because no HTTP status is 0: a 404, for example, arrives as 404
                // with the reason phrase, and a network failure arrives as -1 with the
                // IOException.
                if (errorCode == 0) {
                    listener.onSuccess((String) result);
                } else {
                    listener.onFailure(errorCode, result);
                }
                listener.onFinish();
            }
        });
    }
}
