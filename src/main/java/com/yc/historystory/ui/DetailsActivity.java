/*
 * Shows one album's track list with a banner and a title, and plays tracks through the adapter's
 * shared player with a seek bar and time labels. When the intent carries an "index", titles and
 * URLs are read from paired local string arrays on a worker thread. Otherwise they come from paged
 * network requests, and a static map keyed by pid restores the list and page number from a
 * previous visit. Item clicks and the completion listener both check paid entries (status 1) for
 * login and then VIP before calling adapter.play. A Handler loop refreshes the progress display
 * once a second until onDestroy stops it.
 */
package com.yc.historystory.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.R;
import com.yc.historystory.adapter.DetailsAdapter;
import com.yc.historystory.entity.DetailsCacheEntity;
import com.yc.historystory.entity.DetailsEntity;
import com.yc.historystory.event.CloseEvent;
import com.yc.historystory.http.HttpData;
import com.yc.historystory.pay.WeChatPay;
import com.yc.historystory.util.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页
 */
public class DetailsActivity extends BaseRefreshActivity {


    private ImageView banner;
    private TextView name;
    private RecyclerView rlv;
    private SeekBar seekBar;
    private TextView start, end;
    private DetailsAdapter adapter;
    private String pid;
    /**
     * Album position passed in the intent; -1 means the list is fetched page by page from the
     * network instead of read from resource arrays.
     */
    private int index = -1;
    private String twoPhoto;
    /**
     * Drawable resource id for the banner, or -1 when the intent has none, in which case twoPhoto
     * holds the "photo" extra and is used instead.
     */
    private int photo;
    /**
     * Backing list shared with the adapter, so every change to it must be followed by a notify
     * call on the UI thread.
     */
    private List<DetailsEntity> mData = new ArrayList<>();

    //启用静态的map用于缓存对象
    private static Map<String, DetailsCacheEntity> caheEntityMap = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarHeightMargin(findViewById(R.id.fl_title));
        findViewById(R.id.fl_title).setOnClickListener(v -> finish());

        // pid is used as the request key, the cache key, the title text in the local case and the
        // first argument to adapter.play.
        pid = getIntent().getStringExtra("pid");
        photo = getIntent().getIntExtra("banner", -1);
        if (photo == -1) {
            twoPhoto = getIntent().getStringExtra("photo");
        }
        index = getIntent().getIntExtra("index", -1);
        seekBar = findViewById(R.id.sb_play_item);
        start = findViewById(R.id.tv_data_details_start);
        end = findViewById(R.id.tv_data_details_end);
        banner = findViewById(R.id.iv_details_bg);
        name = findViewById(R.id.tv_details_name);
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);
        // The listener is set on the adapter's shared static player. Each time it runs, it
        // replaces the previous listener, and onDestroy clears it. It advances to the next entry
        // when playback reports done.
        DetailsAdapter.utils.setPlayOk(new MediaPlayerUtils.PlayOk() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Stops at the end of the list: with 5 entries, completion at index 4 pauses
                // instead of advancing. An index of -1 means nothing was started from this list.
                if (adapter.index == -1 || adapter.index >= mData.size() - 1) {
                    adapter.pause();
                    return;
                }
                //下一个是收费资源且未登录
                if (mData.get(adapter.index + 1).status == 1 && !SPUtils.isLogin()) {
                    WeChatPay.weChatLogin(DetailsActivity.this);
                    adapter.pause();
                    return;
                }
                //下一个是收费资源且非VIP用户
                if (mData.get(adapter.index + 1).status == 1 && !SPUtils.isVip()) {
                    CommonDialog dialog = new CommonDialog(DetailsActivity.this);
                    dialog.setDesc("非VIP用户无法查看该资源，开通VIP无限播放哦~");
                    dialog.setOk("前往开通");
                    dialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object o) {
                            startActivity(new Intent(getApplicationContext(), VipActivity.class));
                        }
                    });
                    dialog.myShow();
                    adapter.pause();
                    return;
                }

                // The shared index moves only after both checks pass, so a blocked next track
                // leaves the index on the track that just finished.
                adapter.index++;
                adapter.play(pid, mData.get(adapter.index).url);
            }
        });
    }

    @Override
    protected void initData() {
        initHandler();
        if (index != -1) {
            GlideUtil.loadImage(photo, banner);
            name.setText(pid);
            new Thread() {
                @Override
                public void run() {
                    // index must be 0 to 6, since it selects one of seven title arrays and the
                    // source array at the same position.
                    String[] title = getResources().getStringArray(new int[]{R.array.MusicTitle0001, R.array.MusicTitle0002,
                            R.array.MusicTitle0003, R.array.MusicTitle0004, R.array.MusicTitle0005, R.array.MusicTitle0006, R.array.MusicTitle0007}[index]);
                    String[] source = getResources().getStringArray(new int[]{R.array.MusicSource0001, R.array.MusicSource0002,
                            R.array.MusicSource0003, R.array.MusicSource0004, R.array.MusicSource0005, R.array.MusicSource0006, R.array.MusicSource0007}[index]);
                    List<DetailsEntity> list = new ArrayList<>();
                    // Titles and sources are paired by position, so each source array needs at
                    // least as many entries as its title array.
                    for (int i = 0; i < title.length; i++) {
                        DetailsEntity entity = new DetailsEntity();
                        entity.name = title[i];
                        entity.icon = photo;
                        //只有第一个专辑的前两个资源免费，其它收费
                        if (i <= 1 && index == 0) {
                            entity.status = 2;
                        } else {
                            entity.status = 1;
                        }
                        entity.url = source[i];
                        list.add(entity);
                    }

                    // The rows are built on a worker thread. They are added to mData, and the
                    // adapter refreshed, on the UI thread, where the adapter reads mData.
                    rlv.post(new Runnable() {
                        @Override
                        public void run() {
                            mData.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        } else {
            //加载顶部
            GlideUtil.loadImage(twoPhoto, banner);

            //加载存储中的缓存对象
            if (caheEntityMap.get(pid) != null) {
                // A cached non-empty list is shown directly, and pageIndex resumes where the last
                // visit stopped so the next load-more asks for the following page. An empty cache
                // falls back to a fresh load.
                DetailsCacheEntity entity = caheEntityMap.get(pid);
                if (entity.mData.size() > 0) {
                    mData.clear();
                    mData.addAll(entity.mData);
                    adapter.notifyDataSetChanged();
                    pageIndex = entity.index;
                } else {
                    autoRefresh();
                }
            } else {
                autoRefresh();
            }
        }

        adapter.setRecyclerOnIntemClickListener((v, index) -> {
            //收费资源且未登录
            if (mData.get(index).status == 1 && !SPUtils.isLogin()) {
                WeChatPay.weChatLogin(DetailsActivity.this);
                return;
            }

            //收费资源且非VIP用户
            if (mData.get(index).status == 1 && !SPUtils.isVip()) {

                CommonDialog dialog = new CommonDialog(DetailsActivity.this);
                dialog.setDesc("非VIP用户无法查看该资源，开通VIP无限播放哦~");
                dialog.setOk("前往开通");
                dialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object o) {
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }
            //要传过去,不然会变成-1
            adapter.index = index;
            adapter.play(pid, mData.get(index).url);
        });
    }

    /**
     * Runs its body only once per activity: the null check on handler keeps a second call from
     * adding another update loop.
     */
    private void initHandler() {
        if (handler == null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (adapter.utils != null) {
                        adapter.utils.setSeekTo(adapter.utils.getDuration() * seekBar.getProgress() * 10);
                    }
                }
            });

            // Each message redraws the time labels and the progress, then schedules the next
            // message a second later. Setting handler to null ends the chain.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (adapter.utils != null) {
                        // The end label is rewritten only when the duration differs from the last
                        // one seen, such as after a new track loads.
                        if (totalTime != adapter.utils.getDuration()) {
                            totalTime = adapter.utils.getDuration();
                            end.setText(adapter.utils.calculateTime(adapter.utils.getDuration()));
                        }
                        if (totalTime <= 0) {
                            seekBar.setProgress(0);
                        } else {
                            // Progress is a 0–100 percentage in integer math: at 30,000 ms of a
                            // 120,000 ms track it becomes 25.
                            seekBar.setProgress(100 * adapter.utils.getCurrentPosition() / totalTime);
                        }
                        start.setText(adapter.utils.calculateTime(adapter.utils.getCurrentPosition()));
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            };

            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void getData() {
        // Requests page pageIndex for this pid. Results come back through httpListener into
        // onSuccess or onFailure.
        HttpData.videoList(pid, pageIndex, twoPhoto, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {

        // A refresh replaces the list; a load-more appends the next page to it.
        if (isRefresh) {
            mData.clear();
        }
        mData.addAll((Collection<? extends DetailsEntity>) data);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }


    @Override
    public void baseClick(View view) {

    }

    protected Handler handler;
    protected int totalTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        // Only a CloseEvent whose flag equals CloseEvent.ok hides the loading layout.
        if (CloseEvent.ok.equals(event.flag)) {
            removeLoadLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Only network-loaded, non-empty lists are cached, together with the page reached, so
        // reopening the same pid restores them in initData.
        if (mData.size() > 0 && index == -1) {
            DetailsCacheEntity entity = caheEntityMap.get(pid);
            if (entity != null) {
                entity.index = pageIndex;
                entity.mData.clear();
                entity.mData.addAll(mData);
            } else {
                entity = new DetailsCacheEntity();
                entity.index = pageIndex;
                entity.mData.clear();
                entity.mData.addAll(mData);
                //会通过key去判断，如果已有相同的key则会覆盖key所对应的value，key不存在则添加
            }
            caheEntityMap.put(pid, entity);
        }
        if (handler != null) {
            // Removing pending messages and clearing the field both stop the update loop, since
            // handleMessage reschedules only while handler is non-null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Clearing the static player's listener keeps later completions from calling back into
        // this finished activity.
        DetailsAdapter.utils.setPlayOk(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFailure(String error) {

    }
}
