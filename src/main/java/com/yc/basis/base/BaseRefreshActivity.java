package com.yc.basis.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.widget.TitleLayout;

import java.util.List;

/**
 * A paged list: pulling srl_refresh down loads page 1 again, scrolling its list to the end loads
 * pageIndex, the next page. getData() requests pageIndex with httpListener, which hands the page
 * to onSuccess and moves pageIndex on; an empty page ends the loading of more until a refresh.
 */
public abstract class BaseRefreshActivity extends BasisBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected int pageIndex = 1;
    protected TitleLayout titleLayout;
    protected BaseHttpListener httpListener;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading;
    private boolean noMore;
    private int requests;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        titleLayout = findViewById(R.id.title_layout);
        refreshLayout = findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView list = null;
        for (int i = 0; list == null; i++) {
            if (refreshLayout.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) refreshLayout.getChildAt(i);
            }
        }
        // Only a list that pages from the server can be pulled: one that has asked, or one restored
        // past page 1. Page 1 comes only from a refresh.
        refreshLayout.setEnabled(false);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pageIndex > 1) {
                    refreshLayout.setEnabled(true);
                    if (!loading && !noMore && !recyclerView.canScrollVertically(1)) {
                        request(false);
                    }
                }
            }
        });
    }

    //自动刷新
    protected void autoRefresh() {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        noMore = false;
        request(true);
    }

    /**
     * Asks for pageIndex with a listener of its own; the answer to a request that a newer one
     * (a pull during a load) has replaced is dropped.
     */
    private void request(boolean refresh) {
        int request = ++requests;
        loading = true;
        refreshLayout.setEnabled(true);
        httpListener = new BaseHttpListener() {
            @Override
            public void success(Object data) {
                if (request == requests) {
                    finishLoading();
                    if (((List<?>) data).isEmpty()) {
                        noMore = true;
                    } else {
                        pageIndex++;
                    }
                    onSuccess(refresh, data);
                }
            }

            @Override
            public void error(String error) {
                if (request == requests) {
                    finishLoading();
                    onFailure(error);
                }
            }
        };
        getData();
    }

    private void finishLoading() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String error);
}
