/*
 * Binds a list to ListView or GridView rows. getView inflates a layoutId row only when the list
 * offers no recycled one, and tags that row with a ViewHolder. It then hands holder, item and
 * position to convert(), so subclasses bind data without looking the row's views up again.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView or GridView adapter that shows each item in a view of layoutId through convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list itself is kept, not a copy. getCount and getItem read it directly, so
     * changes to it show after notifyDataSetChanged().
     */
    protected List<T> mData;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> mData, int layoutId) {
        this.context = context;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        convert((ViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder helper, T item, int pos);
}
