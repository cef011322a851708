package com.ixvonor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of rows of different kinds: each element names its own row layout and binds its row.
 */
public class HeterogeneousAdapter<E extends HeterogeneousAdapter.Element> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One row: the layout it is inflated from, and how it fills that layout. */
    public static abstract class Element {
        public abstract int getResourceId();

        public abstract void onBindViewHolder(RecyclerView.ViewHolder pViewHolder);
    }

    /** Fills a row's views. */
    public interface IBindFormat {
        void onBindViewHolder(RecyclerView.ViewHolder pViewHolder);
    }

    private final List<E> mItems;

    public HeterogeneousAdapter(final List<E> pItems) {
        mItems = pItems;
    }

    public List<E> getItems() {
        return mItems;
    }

    @Override
    public int getItemViewType(final int pPosition) {
        return mItems.get(pPosition).getResourceId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup pParent, final int pViewType) {
        final View lView = LayoutInflater.from(pParent.getContext()).inflate(pViewType, pParent, false);
        return new RecyclerView.ViewHolder(lView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pHolder, final int pPosition) {
        mItems.get(pPosition).onBindViewHolder(pHolder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
