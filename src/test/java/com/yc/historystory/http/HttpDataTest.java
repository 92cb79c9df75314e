/*
 * Calls HttpData and the login path directly against the stub server and checks what reaches the
 * listener: the parsed album and track pages, the error text and toast for rejected input, and the
 * VIP fields saved after each login. The shared listener stores either an answer or an error.
 */
package com.yc.historystory.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.AppTestCase;
import com.yc.historystory.entity.DetailsEntity;
import com.yc.historystory.entity.HistoryEntity;

import java.util.List;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class HttpDataTest extends AppTestCase {

    private Object answer;
    private String error;
    private final BaseHttpListener listener = new BaseHttpListener() {
        @Override
        public void success(Object data) {
            answer = data;
        }

        @Override
        public void error(String error) {
            HttpDataTest.this.error = error;
        }
    };

    private <T> T answer() {
        // Waits only for success, so a call that fails instead makes this time out; the stored
        // answer is cleared so the next call waits afresh.
        waitUntil(() -> answer != null);
        Object data = answer;
        answer = null;
        return (T) data;
    }

    @Test
    public void pagesOfAlbumsAndTracksAreParsed() {
        HttpData.albumList(76, 2, listener);
        List<HistoryEntity> albums = answer();
        // Page 2 of type 76 holds two albums, and page 3 comes back as an empty list rather than
        // an error.
        assertEquals(2, albums.size());
        HistoryEntity album = albums.get(1);
        // The cover arrives as a full URL on the stub server.
        assertEquals("7612 山海经故事 3 " + stub.url() + "image/album_7612.png", album.id + " " + album.name + " " + album.count + " " + album.photo);
        HttpData.albumList(76, 3, listener);
        assertTrue(((List<?>) answer()).isEmpty());

        HttpData.videoList("7601", 2, "cover", listener);
        List<DetailsEntity> tracks = answer();
        assertEquals(2, tracks.size());
        DetailsEntity track = tracks.get(0);
        // Page 2 starts at episode 11, so a track page holds 10. photo is the cover passed in, and
        // icon is -1, which makes DetailsAdapter load photo by URL.
        assertEquals("7601011 成语故事大全 第11集 cover -1 1", track.id + " " + track.name + " " + track.photo + " " + track.icon + " " + track.status);
        assertEquals(stub.url() + "audio/7601011.mp3", track.url);
    }

    @Test
    public void failuresAreToastedAndHandedOn() {
        HttpData.sms("123", listener);
        // A malformed number is rejected; its message is both toasted and passed to error.
        waitUntil(() -> error != null);
        assertEquals("手机号格式不正确", error);
        assertEquals(error, toast());
        error = null;
        HttpData.mobileLogin("13800000020", "123456", listener);
        waitUntil(() -> error != null);
        // A wrong code gives an empty error string while the toast carries the message, and no
        // login is saved.
        assertEquals("", error);
        assertEquals("验证码错误", toast());
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void loginSavesTheVipStateAndClearsItWhenItEnds() {
        // The first login creates the stub's client, so its VIP fields can only be set after it.
        login("13800000021");
        stub.clients.get("13800000021").levelId = "2";
        // vipDueTime is in seconds and the saved time in ms, so 4 000 000 000 becomes 4 000 000
        // 000 000.
        stub.clients.get("13800000021").vipDueTime = 4_000_000_000L;
        login("13800000021");
        User user = SPUtils.getUser();
        assertTrue(SPUtils.isVip());
        assertEquals("2 4000000000000", user.vipId + " " + user.time);
        // A due time of 0 has passed, so the next login saves a non-VIP user with an empty vipId
        // and time 0, and the name stays 用户0021.
        stub.clients.get("13800000021").vipDueTime = 0;
        login("13800000021");
        user = SPUtils.getUser();
        assertFalse(SPUtils.isVip());
        assertEquals("用户0021 0", user.name + user.vipId + " " + user.time);
    }
}
