/*
 * Subclasses pass a list and a row layout and supply bind. onCreateViewHolder inflates the layout,
 * and onBindViewHolder sets the row's tap handler before it hands bind the item at that position.
 * The list is kept by reference, so changes show after a notify call, and the item count follows
 * its current size. Holder.get looks up a row's child views by id.
 */
package com.yc.historystory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The app's RecyclerView adapters: each item in a view of layoutId, bound by bind(); a tap on an
 * item goes to the one click-listener type they share.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final List<T> list;
    private final int layoutId;
    /**
     * Null until set; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    BaseRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * May be set before or after rows are bound, because each tap reads the field when it happens.
     */
    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The handler is replaced at each bind, so a recycled row never keeps its old one.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at tap time rather than the bound one, so it stays right
                // after items move; it can be NO_POSITION (-1) during an update.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        bind(holder, list.get(position), position);
    }

    protected abstract void bind(Holder holder, T item, int position);

    public static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }

        public <V extends View> V get(int id) {
            // Searches the row on each call and returns null when the id isn't in the layout.
            return itemView.findViewById(id);
        }
    }
}
