// Stands in for LoggerInterceptor of okhttp-utils 2.x (com.zhy:okhttputils): an okhttp3
// interceptor that logs each request and its response (with the body when asked to).
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag == null || tag.length() == 0 ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only method and url are logged here; the library's interceptor also logs headers and
        // request bodies.
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + response.request().url());
        if (showResponse && response.body() != null) {
            Log.d(tag, response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
