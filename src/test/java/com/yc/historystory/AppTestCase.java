/*
 * The base class for the app's Robolectric tests. Before each test it starts one stub server per
 * JVM and hands its URL to the app, gives the shadow media player fixed track timings, and resets
 * the shared player and both screens' static caches, so every test begins like a fresh run of the
 * app. Screens started through controller are recorded and torn down in reverse order afterwards.
 * The helpers run the main looper either for a set time or until a condition holds, and login and
 * makeVip change server-side state through the app's own HTTP calls.
 */
package com.yc.historystory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.historystory.adapter.DetailsAdapter;
import com.yc.historystory.http.HttpData;
import com.yc.historystory.ui.DataListActivity;
import com.yc.historystory.ui.DetailsActivity;
import com.yc.historystory.util.MediaPlayerUtils;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, as a user reaches each screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Each track lasts two minutes and is ready 100 ms after it is asked for. */
    protected static final int TRACK_MS = 120_000;
    /**
     * Static and created once, so later tests reuse the same server and the clients it keeps.
     */
    protected static StubServer stub;
    /**
     * Every activity this test started, in the order started, for closeScreens.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Created on the first test only, with port 0 and stubs/data.txt; its url() reaches the
        // app through the server.url system property.
        if (stub == null) {
            stub = new StubServer(0, Paths.get("stubs", "data.txt"));
            System.setProperty("server.url", stub.url());
        }
        // Every source reports a length of 120 000 ms and a preparation delay of 100 ms, so track
        // ends fall at known looper times.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 100));
        // A new run of the app: a new player and empty caches.
        DetailsAdapter.utils = new MediaPlayerUtils();
        // Both caches are static and would carry rows and pages from one test into the next; the
        // field is private, hence reflection, and get(null) requires it to be static.
        for (Class<?> type : new Class<?>[]{DetailsActivity.class, DataListActivity.class}) {
            Field cache = type.getDeclaredField("caheEntityMap");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @After
    public void closeScreens() {
        // Reversed so the most recent screen closes first, the way a back stack unwinds.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            // Skips screens a test has already destroyed itself through pause().stop().destroy().
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; then 100 ms of looper time
        // lets posted work run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(100);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type) {
        // An explicit intent for the class, as the app itself would build one.
        return controller(type, new Intent(RuntimeEnvironment.getApplication(), type)).get();
    }

    /** The screen that the app asked for last, started as Android would start it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        // The latest start request the app made, which is consumed by this call.
        Intent intent = nextIntent();
        // Fails when the app asked for a different screen; when nothing was started, the null
        // intent throws NullPointerException here.
        assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
        return controller(type, intent).get();
    }

    protected Intent nextIntent() {
        // Removes the intent it returns, so a second call won't return the same one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    protected static View row(RecyclerView list, int position) {
        // Scrolls and idles so the row gets laid out; the tests show row 9 of a 10-row list to
        // trigger the next page.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String toast() {
        // The text of the newest toast shown during this test.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that span, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, as the server's answers come in. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is in real time: the stub server's answers take real time, and idling the
        // looper doesn't advance it.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 10 ms of looper time runs any callbacks already posted; the 5 ms sleep gives the
            // network real time to answer.
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's own requests, with the code that the stub's SMS carried. */
    protected static void login(String mobile) {
        // A one-element array, so the anonymous listener can set a flag that the lambda reads.
        boolean[] done = new boolean[1];
        HttpData.sms(mobile, listener(done));
        waitUntil(() -> done[0]);
        // Reset so that the second wait is for the login answer, not the SMS one.
        done[0] = false;
        HttpData.mobileLogin(mobile, stub.codeFor(mobile), listener(done));
        waitUntil(() -> done[0]);
    }

    /** Makes mobile's user a VIP on the server for 30 days (a paid state, made by the tests alone). */
    protected static void makeVip(String mobile) {
        // The client exists only after login(mobile) for that number; otherwise this throws
        // NullPointerException.
        StubServer.Client client = stub.clients.get(mobile);
        client.levelId = "1";
        // In epoch seconds: 30 × 24 × 3600 = 2 592 000 s after now.
        client.vipDueTime = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        boolean[] done = new boolean[1];
        // Fetches the user again through the app, so the new VIP state reaches the app before this
        // returns.
        HttpCommon.getUserInfo(listener(done));
        waitUntil(() -> done[0]);
    }

    private static BaseHttpListener listener(boolean[] done) {
        return new BaseHttpListener() {
            @Override
            public void success(Object data) {
                done[0] = true;
            }

            @Override
            public void error(String error) {
                // Any error fails the test at once rather than waiting out the 10 s limit.
                throw new AssertionError(error);
            }
        };
    }
}
