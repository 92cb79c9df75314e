/*
 * Wraps the app's HTTP endpoints: each static method builds a form body with HttpBody, posts it
 * through the shared OkhttpManager to a path from Url, and answers through the caller's
 * BaseHttpListener. On success the JSON text becomes an entity list, an empty string or a token.
 * On failure the server's message is shown with Toaster before the listener's error callback runs.
 * mobileLogin also stores the token and user through SPUtils and announces the login on the
 * default EventBus, so screens subscribed to LoginEventEntity learn of it without holding the
 * listener.
 */
package com.yc.historystory.http;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.historystory.entity.DetailsEntity;
import com.yc.historystory.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {


    /**
     * Requests one page of albums under parent category pid; the listener receives a List of
     * HistoryEntity, one per element of info.data, in server order.
     */
    public static void albumList(int pid, int page, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("pid", pid);
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.albumList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {

                JSONObject object = new JSONObject(data);
                // The reply must nest its array as info.data; if either key is missing,
                // getJSONObject or getJSONArray throws JSONException out of success and no list
                // reaches the listener here.
                JSONArray array = object.getJSONObject("info").getJSONArray("data");
                List<HistoryEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject typeObject = array.getJSONObject(i);
                    HistoryEntity typeEntity = new HistoryEntity();
                    typeEntity.name = DataUtils.getString(typeObject, "name");
                    // The server's image field fills photo, and icon stays at 0 because the
                    // no-argument constructor never sets it.
                    typeEntity.photo = DataUtils.getString(typeObject, "image");
                    typeEntity.id = DataUtils.getString(typeObject, "id");
                    typeEntity.count = DataUtils.getInt(typeObject, "count");
                    list.add(typeEntity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                listener.error(errorInfo);
            }

        });
    }

    /**
     * Requests one page of videos in album, sent as class_id; image is a cover supplied by the
     * caller because no picture is read from the video items.
     */
    public static void videoList(String album, int page, String image, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("class_id", album);
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.videoList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {

                JSONObject object = new JSONObject(data);
                JSONArray array = object.getJSONObject("info").getJSONArray("data");
                List<DetailsEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject typeObject = array.getJSONObject(i);
                    DetailsEntity typeEntity = new DetailsEntity();
                    typeEntity.id = DataUtils.getString(typeObject, "id");
                    typeEntity.name = DataUtils.getString(typeObject, "title");
                    // Every item shares the caller's image, and icon -1 and status 1 are set
                    // identically on every item from this endpoint.
                    typeEntity.photo = image;
                    typeEntity.icon = -1;
                    typeEntity.url = DataUtils.getString(typeObject, "url");
                    typeEntity.status = 1;
                    list.add(typeEntity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                listener.error(errorInfo);
            }

        });
    }

    /**
     * Asks the server to send a code to phone; the reply body is ignored and the listener gets an
     * empty string on success.
     */
    public static void sms(String phone, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("mobile", phone);
        OkhttpManager.getInstance().post(Url.sms, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                listener.success("");
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                listener.error(errorInfo);
            }
        });
    }

    /**
     * Logs in with phone and a received code; only this method tolerates a null listener, and on
     * success the listener receives the access token.
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("mobile", phone);
        body.add("code", code);
        OkhttpManager.getInstance().post(Url.mobileLogin, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {

                JSONObject object = new JSONObject(data);
                String token = DataUtils.getString(object, "access_token");
                // The token is saved before the client check, so a reply without a client object
                // still stores the token but saves no user and posts no event.
                SPUtils.saveToken(token);
                if (DataUtils.isObject(object, "client")) {
                    JSONObject jsonObject = object.getJSONObject("client");
                    User user = new User();
                    user.name = DataUtils.getString(jsonObject, "username");
                    user.photo = DataUtils.getString(jsonObject, "avatar");
                    user.id = DataUtils.getString(jsonObject, "id");
                    user.isVip = DataUtils.getInt(jsonObject, "is_vip") == 1;
                    if (user.isVip) {
                        user.vipId = DataUtils.getString(jsonObject, "level_id");
                        user.timeText = DataUtils.getString(jsonObject, "vip_due_time_text");
                        // vip_due_time arrives in seconds and is scaled to milliseconds:
                        // 1700000000 becomes 1700000000000.
                        user.time = DataUtils.getLong(jsonObject, "vip_due_time") * 1000;
                    } else {
                        // Non-VIP users get an empty vipId and timeText and a zero time, so the
                        // saved user never holds VIP details when is_vip is not 1.
                        user.vipId = "";
                        user.timeText = "";
                        user.time = 0;
                    }
                    SPUtils.saveUser(user);
                    SPUtils.saveUserId(DataUtils.getString(jsonObject, "id"));
                    // Posted after the user and id are saved, so subscribers that read SPUtils
                    // when this event arrives see the new login.
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                }
                if (listener != null) {
                    listener.success(token);
                }

            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                if (listener != null) {
                    // The error text passed on here is empty, so it reaches the user only through
                    // the toast above.
                    listener.error("");
                }
            }
        });
    }

}
