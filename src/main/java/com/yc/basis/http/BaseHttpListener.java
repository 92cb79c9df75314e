package com.yc.basis.http;

/**
 * What a request hands its caller, on the main thread.
 */
public interface BaseHttpListener {

    void success(Object data);

    void error(String error);
}
