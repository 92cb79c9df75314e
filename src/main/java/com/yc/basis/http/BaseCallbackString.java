package com.yc.basis.http;

import org.json.JSONException;

/**
 * OkhttpManager's callback, on the main thread: a 2xx body as it is, or the reason it failed.
 */
public interface BaseCallbackString {

    void success(String data) throws JSONException;

    void failure(String errorCode, String errorInfo);
}
