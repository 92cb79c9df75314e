/*
 * Shows a fixed list of seven history albums and sends taps either to the VIP page or to a detail
 * screen. initView fills listEntities and attaches a HistoryAdapter to the RecyclerView. initData
 * then wires the banner and row click handlers, so it needs listAdapter to exist already. The list
 * is built in memory, and each entry's count is the number of items in its matching string-array
 * resource.
 */
package com.yc.historystory.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.R;
import com.yc.historystory.adapter.HistoryAdapter;
import com.yc.historystory.entity.HistoryEntity;
import com.yc.historystory.pay.WeChatPay;
import com.yc.historystory.ui.DetailsActivity;
import com.yc.historystory.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

   private  HistoryAdapter listAdapter ;
   private RecyclerView rlv;
   /**
    * The adapter reads from this list, and row positions index straight into it.
    */
   private List<HistoryEntity> listEntities = new ArrayList<>();
    @Override
    protected int setLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.view_title));
        // The third argument is the length of the album's string array, so an array of 40 titles
        // gives 40.
        listEntities.add(new HistoryEntity(R.drawable.ls1,"中国五千年历史故事(男声)",getResources().getStringArray(R.array.MusicTitle0001).length));
        listEntities.add(new HistoryEntity(R.drawable.ls2,"野史下酒有趣的历史故事",getResources().getStringArray(R.array.MusicTitle0002).length));
        listEntities.add(new HistoryEntity(R.drawable.ls3,"中国经典历史故事(女声)",getResources().getStringArray(R.array.MusicTitle0003).length));
        listEntities.add(new HistoryEntity(R.drawable.ls4,"幼儿的中国历史故事",getResources().getStringArray(R.array.MusicTitle0004).length));
        listEntities.add(new HistoryEntity(R.drawable.ls5,"中国历史故事剧场版",getResources().getStringArray(R.array.MusicTitle0005).length));
        listEntities.add(new HistoryEntity(R.drawable.ls6,"世界历史故事(男声睡前版)",getResources().getStringArray(R.array.MusicTitle0006).length));
        listEntities.add(new HistoryEntity(R.drawable.ls7,"儿童历史故事(童音)",getResources().getStringArray(R.array.MusicTitle0007).length));
        rlv = (RecyclerView) findViewById(R.id.rlv_data);

        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new HistoryAdapter(getActivity(),listEntities);
        rlv.setAdapter(listAdapter);
    }

    @Override protected void initData() {
        // A user who is not logged in gets the WeChat login flow instead, and the return keeps the
        // VIP page from opening.
        findViewById(R.id.iv_data_banner).setOnClickListener((v)->{
            if(!SPUtils.isLogin()) {
                WeChatPay.weChatLogin(getActivity());
                return;
            }
            startActivity(new Intent(getContext(), VipActivity.class));
        });
           //adapter点击
          listAdapter.setRecyclerOnIntemClickListener(((view, position) -> {
              Intent intent = new Intent(getContext(), DetailsActivity.class);
              // The extra names differ from the fields they carry: "banner" holds the icon
              // resource id, "pid" the album title and "index" the row position.
              intent.putExtra("banner",listEntities.get(position).icon);
              intent.putExtra("pid",listEntities.get(position).name);
              intent.putExtra("index",position);
              startActivity(intent);
          }));
    }

    @Override public void baseClick(View v) {

    }
     @Override public void onResume() {
        super.onResume();
        // Rebinds every row of the same list on each resume; no data is reloaded.
        listAdapter.notifyDataSetChanged();
     }
}
