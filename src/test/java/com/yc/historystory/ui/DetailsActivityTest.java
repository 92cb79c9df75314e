/*
 * Drives DetailsActivity through the player shared in DetailsAdapter.utils: play, pause, resume
 * and seek on a free track, moving on when a track ends, and the login and VIP gates on paid
 * tracks, for a bundled album and for a paged server album. Time is looper time; since each track
 * lasts 120 s, idling past its end makes the screen go to the next track or stop. The adapter's
 * index, the row shown in main_color, tells which track is current.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;
import com.yc.historystory.adapter.DetailsAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailsActivityTest extends AppTestCase {

    private DetailsActivity details;
    private RecyclerView tracks;

    /** The first bundled album (two free tracks, two paid), opened from the 历史 tab. */
    private void openFirstAlbum() {
        MainActivity main = start(MainActivity.class);
        row(main.findViewById(R.id.rlv_data), 0).performClick();
        details = next(DetailsActivity.class);
        tracks = details.findViewById(R.id.rlv_refresh);
        waitUntil(() -> count(tracks) == 4);
    }

    private DetailsAdapter adapter() {
        return (DetailsAdapter) tracks.getAdapter();
    }

    private void tap(int track) {
        // row scrolls first, so off-screen tracks can be tapped; 200 ms covers the 100 ms
        // preparation and the screen's update.
        row(tracks, track).performClick();
        idle(200);
    }

    private static boolean dialogShows(String ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The VIP dialog is recognised by its OK text 前往开通.
        return dialog != null && dialog.isShowing() && ok.equals(((TextView) dialog.findViewById(R.id.tv_dialog_ok)).getText().toString());
    }

    @Test
    public void freeTrackPlaysPausesResumesSeeksAndAdvances() {
        openFirstAlbum();
        tap(0);
        // getType gives 1 after a play tap and 2 after the pause tap that follows.
        assertEquals(1, DetailsAdapter.utils.getType());
        // 10 s of looper time; after the 0.1 s preparation, about 9.9 s have played.
        idle(10_000);
        SeekBar seekBar = details.findViewById(R.id.sb_play_item);
        assertEquals("02:00", ((TextView) details.findViewById(R.id.tv_data_details_end)).getText().toString());
        // The labels follow once a second: 9 or 10 s of 120 s played.
        assertTrue(((TextView) details.findViewById(R.id.tv_data_details_start)).getText().toString().matches("00:(09|10)"));
        // Progress is a percentage of 100: 9 s of 120 s gives 7.5 and 10 s gives 8.3, so 7 or 8
        // depending on the last update.
        assertTrue(seekBar.getProgress() == 7 || seekBar.getProgress() == 8);
        tap(0);
        assertEquals(2, DetailsAdapter.utils.getType());
        tap(0);
        assertEquals(1, DetailsAdapter.utils.getType());
        // setProgress alone doesn't seek; the screen seeks in onStopTrackingTouch, which is called
        // here as a finished drag would call it.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(100);
        // 50 out of 100 on a 120 s track is 60.
        assertEquals(60, DetailsAdapter.utils.getCurrentPosition());
        // The first track ends and the second, free, plays; the third is paid and the user is out.
        idle(TRACK_MS / 2 + 1000);
        // 60 s remained, so 61 s later the second track is current and playing.
        assertEquals(1, adapter().index);
        assertEquals(1, DetailsAdapter.utils.getType());
        // A whole track later the index is still 1: play stops at the paid track instead of moving
        // to it.
        idle(TRACK_MS);
        assertEquals(1, adapter().index);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(!DetailsAdapter.utils.isPlaying());
    }

    @Test
    public void paidTrackNeedsLoginThenVip() {
        openFirstAlbum();
        tap(2);
        // While logged out, a tap on a paid track only asks for LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Logs in over HTTP directly; the LoginActivity screen is never opened.
        login("13800000002");
        tap(2);
        assertTrue(dialogShows("前往开通"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Logged in without VIP, the tap opens the dialog, and its OK asks for VipActivity.
        assertEquals(VipActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Declining leaves no track current.
        assertEquals(-1, adapter().index);
        // Once VIP is saved, the same tap plays track 2.
        makeVip("13800000002");
        tap(2);
        assertEquals(2, adapter().index);
        assertTrue(DetailsAdapter.utils.isPlaying());
    }

    @Test
    public void nextPaidTrackNeedsVipAndTheListEndStops() {
        openFirstAlbum();
        // Logged in but not VIP, so the free track 1 plays and its end reaches paid track 2.
        login("13800000003");
        tap(1);
        idle(TRACK_MS + 1000);
        // Track 1 stays current when it ends, and the VIP dialog opens instead of track 2 playing.
        assertEquals(1, adapter().index);
        assertTrue(dialogShows("前往开通"));
        makeVip("13800000003");
        tap(2);
        // Under VIP, track 2 ends and 3 plays; one track length later there is no next row, so
        // play stops on 3.
        idle(TRACK_MS + 1000);
        assertEquals(3, adapter().index);
        assertTrue(DetailsAdapter.utils.isPlaying());
        idle(TRACK_MS + 1000);
        assertEquals(3, adapter().index);
        assertTrue(!DetailsAdapter.utils.isPlaying());
    }

    @Test
    public void serverAlbumPagesRefreshesAndIsCached() {
        MainActivity main = start(MainActivity.class);
        RecyclerView albums = main.findViewById(R.id.rlv_two);
        // The 启蒙 tab's server albums load 10 per page.
        waitUntil(() -> count(albums) == 10);
        row(albums, 0).performClick();
        var intent = nextIntent();
        var controller = controller(DetailsActivity.class, intent);
        details = controller.get();
        tracks = details.findViewById(R.id.rlv_refresh);
        waitUntil(() -> count(tracks) == 10);
        // Showing row 9 asks for page 2, which holds 2 tracks.
        row(tracks, 9);
        waitUntil(() -> count(tracks) == 12);
        // Every track of a server album is paid.
        tap(11);
        // Logged out, so tapping track 11 asks for LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // A refresh reloads page one and leaves 10 rows.
        details.onRefresh();
        waitUntil(() -> count(tracks) == 10);
        // Closed and opened again in the same run: the cached rows and page.
        controller.pause().stop().destroy();
        details = controller(DetailsActivity.class, intent).get();
        tracks = details.findViewById(R.id.rlv_refresh);
        // Filled from the cache at once, with no wait.
        assertEquals(10, count(tracks));
        row(tracks, 9);
        // The cache holds page one, so paging loads 2 more tracks.
        waitUntil(() -> count(tracks) == 12);
    }
}
