/*
 * Loads the current user's profile from the server and keeps it on the device. The request carries
 * only the token that HttpBody adds. The answer's "client" object becomes a User, which is stored
 * through SPUtils before the listener gets it; a failure passes only its message on.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommon {

    /**
     * Fetches the user of the saved token, saves it as a login does, then hands it to success.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.ip + "v1/user-info", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                // A body without a "client" object throws JSONException here, which OkhttpManager
                // turns into the failure "数据解析失败".
                JSONObject object = new JSONObject(data).getJSONObject("client");
                User user = new User();
                user.name = DataUtils.getString(object, "username");
                user.photo = DataUtils.getString(object, "avatar");
                user.id = DataUtils.getString(object, "id");
                user.isVip = DataUtils.getInt(object, "is_vip") == 1;
                // For a non-VIP, vipId and timeText stay "" and time stays 0.
                if (user.isVip) {
                    user.vipId = DataUtils.getString(object, "level_id");
                    user.timeText = DataUtils.getString(object, "vip_due_time_text");
                    // The server sends seconds, and multiplying by 1000 gives the milliseconds
                    // that timeToData expects; for example, 1700000000 becomes 1700000000000.
                    user.time = DataUtils.getLong(object, "vip_due_time") * 1000;
                }
                SPUtils.saveUser(user);
                SPUtils.saveUserId(user.id);
                listener.success(user);
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                listener.error(errorInfo);
            }
        });
    }
}
