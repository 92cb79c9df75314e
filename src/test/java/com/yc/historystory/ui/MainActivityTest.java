/*
 * Checks the main screen's three tabs and the pages they host. It covers the tab colours and
 * icons, the history albums that show at once, the banners that need a login and the second tab's
 * categories and server albums. Views are found by id, or through page by the fragment that owns
 * them when two pages share an id. Clicking an album row opens DetailsActivity, and its track list
 * is checked once it has filled.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;
import com.yc.historystory.ui.fragment.HistoryFragment;
import com.yc.historystory.ui.fragment.TwoFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps real pixels, which assertTab reads to check the icon colour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestCase {

    /**
     * Returns the root view of the first fragment of the given class held by the activity's
     * fragment manager. Both banners share one view id, so this is how each page's own banner is
     * found. The test fails, with the class as its message, if no such fragment is there.
     */
    static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    /**
     * A selected tab has its text and the centre pixel of its top compound drawable in main_color;
     * an unselected one has both in color_AAAAAA. The cast throws if the top drawable is not a
     * bitmap.
     */
    private static void assertTab(TextView tab, boolean selected) {
        int color = tab.getResources().getColor(selected ? R.color.main_color : R.color.color_AAAAAA);
        assertEquals(color, tab.getCurrentTextColor());
        Bitmap icon = ((BitmapDrawable) tab.getCompoundDrawables()[1]).getBitmap();
        assertEquals(color, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity main = start(MainActivity.class);
        // The three labels joined must read 历史, 启蒙, 我的 in tab order.
        TextView[] tabs = {main.findViewById(R.id.tv_main_one), main.findViewById(R.id.tv_main_two), main.findViewById(R.id.tv_main_three)};
        assertEquals("历史启蒙我的", "" + tabs[0].getText() + tabs[1].getText() + tabs[2].getText());
        assertTab(tabs[0], true);
        assertTab(tabs[1], false);
        tabs[2].performClick();
        // Clicking the third tab turns the pager to index 2 and moves the highlight from the first
        // tab to it.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTab(tabs[0], false);
        assertTab(tabs[2], true);
    }

    @Test
    public void historyAlbumOpensItsTracks() {
        MainActivity main = start(MainActivity.class);
        RecyclerView albums = main.findViewById(R.id.rlv_data);
        // Read at once with no wait: the history tab's seven albums do not come from the server,
        // unlike the second tab's, which are polled for below.
        assertEquals(7, count(albums));
        View first = row(albums, 0);
        assertEquals("共4集", ((TextView) first.findViewById(R.id.tv_item_count)).getText().toString());
        first.performClick();
        DetailsActivity details = next(DetailsActivity.class);
        assertEquals("中国五千年历史故事(男声)", ((TextView) details.findViewById(R.id.tv_details_name)).getText().toString());
        RecyclerView tracks = details.findViewById(R.id.rlv_refresh);
        // The track list fills after the details screen starts, so its count is polled rather than
        // read at once.
        waitUntil(() -> count(tracks) == 4);
        assertEquals("女娲造人", ((TextView) row(tracks, 1).findViewById(R.id.tv_details_item_name)).getText().toString());
        // Bundled tracks are not the server's: the list is not pulled to refresh.
        assertFalse(details.findViewById(R.id.srl_refresh).isEnabled());
    }

    @Test
    public void bannersOpenLoginThenVip() {
        MainActivity main = start(MainActivity.class);
        View[] banners = {page(main, HistoryFragment.class).findViewById(R.id.iv_data_banner),
                page(main, TwoFragment.class).findViewById(R.id.iv_data_banner)};
        for (View banner : banners) {
            banner.performClick();
            // While logged out, each banner only opens the login screen.
            assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        }
        // After logging in, the same two banners open the VIP screen instead.
        login("13800000001");
        for (View banner : banners) {
            banner.performClick();
            assertEquals(VipActivity.class.getName(), nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void qimengTabShowsCategoriesAndTheServersAlbums() {
        // A controller rather than start, so the activity can be paused and resumed later in the
        // test.
        var controller = controller(MainActivity.class, null);
        MainActivity main = controller.get();
        GridView types = main.findViewById(R.id.gv_two_type);
        assertEquals(4, types.getCount());
        RecyclerView albums = main.findViewById(R.id.rlv_two);
        // Ten rows is one full page of the server's list, which pages ten at a time.
        waitUntil(() -> count(albums) == 10);
        assertEquals("成语故事大全", ((TextView) row(albums, 0).findViewById(R.id.tv_item_name)).getText().toString());
        // Every resume asks the server again, behind the loading layer.
        controller.pause().resume();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The loading layer is taken to be the last child of the content frame. It shows on resume
        // and is gone once the server has answered.
        View loading = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntil(() -> loading.getVisibility() == View.GONE);
        row(albums, 0).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        RecyclerView tracks = details.findViewById(R.id.rlv_refresh);
        waitUntil(() -> count(tracks) == 10);
        // Server track titles are the album name followed by the episode, such as 成语故事大全 第1集.
        assertTrue(((TextView) row(tracks, 0).findViewById(R.id.tv_details_item_name)).getText().toString().startsWith("成语故事大全"));
    }
}
