package com.yc.historystory.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.yc.basis.utils.GlideUtil;
import com.yc.historystory.entity.HistoryEntity;

import java.util.List;

/**
 * The server's albums: as HistoryAdapter, with the cover loaded from its URL.
 */
public class TwoAdapter extends HistoryAdapter {

    public TwoAdapter(Context context, List<HistoryEntity> list) {
        super(context, list);
    }

    @Override
    protected void showPhoto(ImageView view, HistoryEntity item) {
        GlideUtil.loadImage(item.photo, view);
    }
}
