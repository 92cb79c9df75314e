/*
 * Opens the first category from the main screen's grid and follows its album list: the first page
 * of 10, two more when row 9 shows, a refresh back to page one, and then the cached rows and page
 * after the screen is destroyed and opened again with the same intent. It ends with a tap on the
 * last album.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;

import org.junit.Test;

public class DataListActivityTest extends AppTestCase {

    @Test
    public void categoryListPagesRefreshesAndIsCachedForTheRun() {
        MainActivity main = start(MainActivity.class);
        GridView types = main.findViewById(R.id.gv_two_type);
        // Position 0 is the 热门 category, as the next screen's title confirms.
        types.performItemClick(null, 0, 0);
        Intent intent = nextIntent();
        // Kept so the screen can be destroyed partway through and opened again with the same
        // intent.
        var controller = controller(DataListActivity.class, intent);
        DataListActivity list = controller.get();
        assertEquals("热门", ((TextView) ((ViewGroup) list.findViewById(R.id.title_layout)).getChildAt(1)).getText().toString());
        RecyclerView albums = list.findViewById(R.id.rlv_data_list);
        waitUntil(() -> count(albums) == 10);
        row(albums, 9);
        waitUntil(() -> count(albums) == 12);
        // A refresh drops the second page and leaves 10 rows.
        list.onRefresh();
        waitUntil(() -> count(albums) == 10);
        controller.pause().stop().destroy();

        // Same intent in the same run: the static cache fills the list at once, with no wait for
        // the server.
        list = controller(DataListActivity.class, intent).get();
        RecyclerView cached = list.findViewById(R.id.rlv_data_list);
        assertEquals(10, count(cached));
        row(cached, 9);
        // The cache holds the refreshed first page, so showing row 9 loads the 2 rows after it
        // again.
        waitUntil(() -> count(cached) == 12);
        row(cached, 11).performClick();
        // Row 11, the last, is album 7612, passed on to DetailsActivity as pid.
        assertEquals("7612", next(DetailsActivity.class).getIntent().getStringExtra("pid"));
    }
}
