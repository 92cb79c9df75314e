/*
 * Shows four fixed categories in a grid and, below them, an album list fetched from the server for
 * the first category. initView builds both adapters around typeEntities and mData. initData wires
 * the banner, grid and list clicks, so it needs those adapters to exist. Each onResume calls
 * getOneData, which refetches and replaces mData, so the list is reloaded whenever the page comes
 * back.
 */
package com.yc.historystory.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.R;
import com.yc.historystory.adapter.DataTypeAdapter;
import com.yc.historystory.adapter.TwoAdapter;
import com.yc.historystory.entity.DataTypeEntity;
import com.yc.historystory.entity.HistoryEntity;
import com.yc.historystory.http.HttpData;
import com.yc.historystory.pay.WeChatPay;
import com.yc.historystory.ui.DataListActivity;
import com.yc.historystory.ui.DetailsActivity;
import com.yc.historystory.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

//启蒙
public class TwoFragment extends BaseFragment {
    private GridView gv;
    private  DataTypeAdapter typeAdapter;
    private List<DataTypeEntity> typeEntities = new ArrayList<>();
    private RecyclerView rlv;
    /**
     * Filled only by getOneData's success callback, and both the adapter and the row click handler
     * read it by position.
     */
    private List<HistoryEntity> mData = new ArrayList<>();
    private TwoAdapter adapter;
    @Override protected int setLayout() {
        return R.layout.fragment_qimeng;
    }
    @Override protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.view_title));
        typeEntities.add( new DataTypeEntity("热门",R.drawable.tuijian,76));
        typeEntities.add( new DataTypeEntity("品格",R.drawable.pinge,82));
        typeEntities.add( new DataTypeEntity("文学",R.drawable.wenxue,117));
        typeEntities.add( new DataTypeEntity("经典故事",R.drawable.chengyu,131));

        gv = (GridView) findViewById(R.id.gv_two_type);
        //设置适配器
        typeAdapter = new DataTypeAdapter(getActivity(),typeEntities);
        gv.setAdapter(typeAdapter);

        rlv = (RecyclerView) findViewById(R.id.rlv_two);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置适配器
        adapter = new TwoAdapter(getActivity(),mData);
        rlv.setAdapter(adapter);
    }

    @Override protected void initData() {
        findViewById(R.id.iv_data_banner).setOnClickListener((v)->{
            if(!SPUtils.isLogin()) {
                WeChatPay.weChatLogin(getActivity());
                return;
            }
            startActivity(new Intent(getContext(), VipActivity.class));
        });

        gv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), DataListActivity.class);
            // Passes the whole DataTypeEntity, so it must be a type that an Intent can carry as an
            // extra.
            intent.putExtra("DataTypeEntity",typeEntities.get(position));
            startActivity(intent);
        });

          //adapter点击
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(), DetailsActivity.class);
            // Here "pid" carries the album id and the image goes under "photo", unlike the extras
            // HistoryFragment sends to the same screen.
            intent.putExtra("photo",mData.get(position).photo);
            intent.putExtra("pid",mData.get(position).id);
            startActivity(intent);
        });
    }

    @Override public void baseClick(View v) {

    }
  @Override public void onResume() {
        super.onResume();
       getOneData();
  }
    private void getOneData() {
        // Guards against an empty category list. After initView it holds four entries, and the
        // first one picks which albums load.
        if(typeEntities.size()>0) {
                showLoadLayout();
                HttpData.albumList(typeEntities.get(0).id,1, new BaseHttpListener() {
                    @Override
                    public void success(Object msg) {
                        mData.clear();
                        // Clearing before adding replaces the rows instead of appending, so
                        // repeated resumes do not duplicate them. The cast relies on albumList
                        // delivering a List of HistoryEntity.
                        mData.addAll((List<HistoryEntity>) msg);
                        adapter.notifyDataSetChanged();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        // On failure the loading layer is removed and the previous rows stay on
                        // screen.
                        removeLoadLayout();
                    }
                });
        }
}
}
