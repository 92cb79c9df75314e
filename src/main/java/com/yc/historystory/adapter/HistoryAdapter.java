/*
 * Binds HistoryEntity albums into item_album rows through BaseRecyclerAdapter. The cover step is
 * kept in showPhoto so a subclass can load covers another way while name and count stay shared.
 */
package com.yc.historystory.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.historystory.R;
import com.yc.historystory.entity.HistoryEntity;

import java.util.List;

/**
 * The bundled albums: cover, name and number of tracks.
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryEntity> {

    public HistoryAdapter(Context context, List<HistoryEntity> list) {
        super(context, list, R.layout.item_album);
    }

    @Override
    protected void bind(Holder holder, HistoryEntity item, int position) {
        // The count reads 共N集, so 3 gives 共3集.
        showPhoto(holder.get(R.id.iv_item_photo), item);
        ((TextView) holder.get(R.id.tv_item_name)).setText(item.name);
        ((TextView) holder.get(R.id.tv_item_count)).setText("共" + item.count + "集");
    }

    /**
     * Here icon is a drawable resource id; TwoAdapter overrides this to load item.photo from its
     * URL.
     */
    protected void showPhoto(ImageView view, HistoryEntity item) {
        view.setImageResource(item.icon);
    }
}
