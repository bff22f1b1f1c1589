// Stands in for StringCallback of okhttp-utils 2.x (com.zhy:okhttputils, callbacks without an id):
// receives the response body as a string, or the failure, on the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
