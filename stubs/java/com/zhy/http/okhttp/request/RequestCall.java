// Stands in for RequestCall of okhttp-utils 2.x (com.zhy:okhttputils): runs the request on the
// shared okhttp3 client and hands the outcome to the callback on the main looper.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        // okhttp sends '{' and '}' of a url unencoded (a url such as "...?orgId={orgId}" keeps them); a strict
        // HTTP server (the JDK one of the server stand-in) refuses such a request line, so they go percent-encoded.
        String url = request.url().toString();
        this.request = url.indexOf('{') < 0 && url.indexOf('}') < 0 ? request
                : request.newBuilder().url(url.replace("{", "%7B").replace("}", "%7D")).build();
    }

    public void execute(StringCallback given) {
        // as the library does, a call made without a callback is answered to one that does nothing
        final StringCallback callback = given != null ? given : new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        };
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(utils, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(utils, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailure(utils, call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    final String body = response.body().string();
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (Exception e) {
                    sendFailure(utils, call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFailure(OkHttpUtils utils, final Call call, final Exception e, final StringCallback callback) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
