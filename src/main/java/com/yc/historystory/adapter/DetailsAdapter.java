package com.yc.historystory.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.utils.GlideUtil;
import com.yc.historystory.R;
import com.yc.historystory.entity.DetailsEntity;
import com.yc.historystory.util.MediaPlayerUtils;

import java.util.List;

/**
 * An album's tracks; the row at index, the one playing, is shown in main_color.
 */
public class DetailsAdapter extends BaseRecyclerAdapter<DetailsEntity> {

    /**
     * The one player the app shares, so a track plays on after its screen closes.
     */
    public static MediaPlayerUtils utils = new MediaPlayerUtils();
    public int index = -1;

    public DetailsAdapter(Context context, List<DetailsEntity> list) {
        super(context, list, R.layout.item_details);
    }

    /**
     * Plays url; the url already playing pauses, or resumes when paused.
     */
    public void play(String pid, String url) {
        utils.initUrl(url);
        notifyDataSetChanged();
    }

    public void pause() {
        utils.pause();
        notifyDataSetChanged();
    }

    @Override
    protected void bind(Holder holder, DetailsEntity item, int position) {
        ImageView photo = holder.get(R.id.iv_details_item_photo);
        if (item.icon != -1) {
            GlideUtil.loadImage(item.icon, photo);
        } else {
            GlideUtil.loadImage(item.photo, photo);
        }
        TextView name = holder.get(R.id.tv_details_item_name);
        name.setText(item.name);
        name.setTextColor(context.getResources().getColor(position == index ? R.color.main_color : R.color.color_333333));
    }
}
