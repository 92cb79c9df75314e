/*
 * Feeds DataTypeEntity categories to the base CommonAdapter in item_type rows, each showing the
 * entity's image resource and its name.
 */
package com.yc.historystory.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.historystory.R;
import com.yc.historystory.entity.DataTypeEntity;

import java.util.List;

/**
 * The 启蒙 tab's categories.
 */
public class DataTypeAdapter extends CommonAdapter<DataTypeEntity> {

    public DataTypeAdapter(Context context, List<DataTypeEntity> list) {
        super(context, list, R.layout.item_type);
    }

    /**
     * photo is a drawable resource id and is set directly, not loaded through Glide.
     */
    @Override
    public void convert(ViewHolder helper, DataTypeEntity item, int pos) {
        ((ImageView) helper.getView(R.id.iv_type_photo)).setImageResource(item.photo);
        ((TextView) helper.getView(R.id.tv_type_name)).setText(item.name);
    }
}
