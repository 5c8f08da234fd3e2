/*
 * Sends GET and JSON POST requests through one shared OkHttp client and reports each result
 * through an HttpCallback. The callback runs on the main looper. Requests run asynchronously. Both
 * success and failure are posted to the main thread via a Handler, so callers can touch views
 * directly. A non-2xx status, an I/O failure, or a failure while reading the body all arrive as
 * onError with a prefixed message.
 */
package com.sollavio.unity.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sollavio.unity.sdk.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：结果在主线程回调。
 * 设置了系统属性 ytsdk.server 时，它替换每个请求的协议、主机和端口。
 */
public class OkhttpManager {
    /**
     * A single static client shares its connection pool and threads across every OkhttpManager
     * instance.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void postNew(String url, String json, HttpCallback callback) {
        send(new Request.Builder().url(target(url)).post(RequestBody.create(json, JSON)).build(), callback);
    }

    public void get(String url, HttpCallback callback) {
        send(new Request.Builder().url(target(url)).get().build(), callback);
    }

    private static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("ytsdk.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private void send(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, "网络异常：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before checking the status, so an error status is reported
                    // by its code and its body text is dropped.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(callback, true, body);
                    } else {
                        deliver(callback, false, "服务器异常：" + response.code());
                    }
                } catch (IOException e) {
                    deliver(callback, false, "网络异常：" + e.getMessage());
                } finally {
                    // Closing in finally releases the connection on every path, including a failed
                    // read.
                    response.close();
                }
            }
        });
    }

    private void deliver(final HttpCallback callback, final boolean success, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    /**
     * Subclasses must handle success; onError defaults to logging only.
     */
    public abstract static class HttpCallback {
        public abstract void onSuccess(String result);

        public void onError(String message) {
            LogUtils.log("http error: " + message);
        }
    }
}
