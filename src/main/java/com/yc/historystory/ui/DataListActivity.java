/*
 * Shows a paged list of albums for one category passed in the intent, with refresh and paging
 * driven by BaseRefreshActivity through getData and onSuccess. A static map keyed by category id
 * keeps the last loaded items and page index after the screen is destroyed. Reopening the same
 * category within the process therefore restores the list instead of requesting it again. Tapping
 * an album opens DetailsActivity with its photo and id.
 */
package com.yc.historystory.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.historystory.R;
import com.yc.historystory.adapter.TwoAdapter;
import com.yc.historystory.entity.DataListCaheEntity;
import com.yc.historystory.entity.DataTypeEntity;
import com.yc.historystory.entity.HistoryEntity;
import com.yc.historystory.http.HttpData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataListActivity extends BaseRefreshActivity {

    private RecyclerView rlv;
    private TwoAdapter adapter;
    private List<HistoryEntity> mData = new ArrayList<>();
    /**
     * Static so it outlives each activity instance; it is written only in onDestroy and read only
     * in initData.
     */
    private static Map<Integer, DataListCaheEntity> caheEntityMap = new HashMap<>();
    private DataTypeEntity typeEntity;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);
        rlv = findViewById(R.id.rlv_data_list);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TwoAdapter(this, mData);
        rlv.setAdapter(adapter);

        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            intent.putExtra("photo", mData.get(position).photo);
            intent.putExtra("pid", mData.get(position).id);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {

        typeEntity = (DataTypeEntity) getIntent().getSerializableExtra("DataTypeEntity");
        titleLayout.setTitleText(typeEntity.name);
        // For example, leaving category 5 after two pages stores those items and pageIndex, and
        // reopening category 5 shows them and pages on from the stored index; an absent or empty
        // entry starts a fresh load instead.
        if (caheEntityMap.get(typeEntity.id) != null) {
            DataListCaheEntity dataListCaheEntity = caheEntityMap.get(typeEntity.id);
            if (dataListCaheEntity.mData.size() > 0) {
                mData.clear();
                mData.addAll(dataListCaheEntity.mData);
                adapter.notifyDataSetChanged();
                pageIndex = dataListCaheEntity.index;
            } else {
                autoRefresh();
            }
        } else {
            autoRefresh();
        }
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // An empty list leaves any earlier cache entry for this category untouched.
        if (mData.size() > 0) {
            DataListCaheEntity caheEntity = caheEntityMap.get(typeEntity.id);
            if (caheEntity != null) {
                caheEntity.index = pageIndex;
                caheEntity.mData.clear();
                caheEntity.mData.addAll(mData);
            } else {
                caheEntity = new DataListCaheEntity();
                caheEntity.index = pageIndex;
                caheEntity.mData.clear();
                caheEntity.mData.addAll(mData);
            }
            caheEntityMap.put(typeEntity.id, caheEntity);
        }
        super.onDestroy();
    }

    @Override
    protected void getData() {
        // pageIndex comes from the base class and is restored from the cache in initData when a
        // list was cached.
        HttpData.albumList(typeEntity.id, pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean refresh, Object template) {
        if (refresh) {
            mData.clear();
        }
        // The base listener delivers the list built by HttpData.albumList, hence the cast; a
        // refresh replaces the items, while any other load appends the page.
        mData.addAll((Collection<? extends HistoryEntity>) template);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String s) {

    }
}
