package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Posts forms through OkHttp and answers on the main thread: a 2xx body goes to success as it is
 * (a JSONException thrown there becomes a failure); any other answer, or none, goes to failure
 * with a message to show.
 */
public class OkhttpManager {

    private static OkhttpManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e(url + "  " + e);
                answer(callback, 0, "网络连接失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    answer(callback, response.code(), response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void answer(BaseCallbackString callback, int code, String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code < 200 || code >= 300) {
                // The server says why in the body; without one the status is shown.
                callback.failure(String.valueOf(code), DataUtils.isEmpty(text) ? "请求失败(" + code + ")" : text);
                return;
            }
            try {
                callback.success(text);
            } catch (JSONException e) {
                MyLog.e("JSONException  " + e.getMessage());
                callback.failure("json", "数据解析失败");
            }
        });
    }
}
