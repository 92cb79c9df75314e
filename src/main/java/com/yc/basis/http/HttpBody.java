package com.yc.basis.http;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A request's form fields. build() adds the saved token so that the server knows the user.
 */
public class HttpBody {

    private final FormBody.Builder builder = new FormBody.Builder();

    public void add(String key, Object value) {
        builder.add(key, String.valueOf(value));
    }

    public RequestBody build() {
        String token = SPUtils.getToken();
        if (!DataUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        return builder.build();
    }
}
