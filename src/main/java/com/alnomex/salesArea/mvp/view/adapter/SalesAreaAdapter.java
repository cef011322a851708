/*
 * Turns a list of SalesAreaItem into RecyclerView rows. Each row shows the name and a detail line
 * built from the distance and last-ordered texts, and disabled rows are dimmed. A tap passes the
 * row's item to the SalesAreaListener given at construction. The adapter keeps the list it was
 * given and does not change it itself.
 */
package com.alnomex.salesArea.mvp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.util.List;

/**
 * Sales area rows: the name, then the distance and when it was last ordered from.
 */
public class SalesAreaAdapter extends RecyclerView.Adapter<SalesAreaAdapter.ViewHolder> {

    public interface SalesAreaListener {
        void onSalesAreaClicked(SalesAreaItem pItem);
    }

    /**
     * Held by reference, so binding and getItemCount read the caller's list directly.
     */
    private final List<SalesAreaItem> mItems;
    private final SalesAreaListener mListener;

    public SalesAreaAdapter(List<SalesAreaItem> pItems, SalesAreaListener pListener) {
        mItems = pItems;
        mListener = pListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        return new ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.listitem_sales_area, pParent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder pHolder, int pPosition) {
        final SalesAreaItem lItem = mItems.get(pPosition);
        pHolder.mName.setText(lItem.getName());
        StringBuilder lDetail = new StringBuilder();
        if (lItem.getDistanceText() != null) {
            lDetail.append(lItem.getDistanceText());
        }
        if (lItem.getLastOrdered() != null) {
            // The separator goes in only when a distance is already in the builder. For example,
            // "1.2 km" and "Yesterday" give "1.2 km· Yesterday", while a last-ordered value on its
            // own gets no separator.
            lDetail.append(lDetail.length() > 0 ? "· " : "").append(lItem.getLastOrdered());
        }
        pHolder.mDetail.setText(lDetail.toString().trim());
        // When neither value is set, the builder stays empty and the detail line is removed from
        // the layout.
        pHolder.mDetail.setVisibility(lDetail.length() > 0 ? View.VISIBLE : View.GONE);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(pHolder.mName, lItem.isDisabled());
        StyleHelper.getInstance().setStyledListViewRow(pHolder.itemView, true, false);
        // Disabled rows are drawn at half opacity but keep their click listener, so the listener
        // still receives them.
        pHolder.itemView.setAlpha(lItem.isDisabled() ? 0.5f : 1f);
        pHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lItem is captured at each bind, so a recycled holder reports the item it was
                // most recently bound to.
                mListener.onSalesAreaClicked(lItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mDetail;

        ViewHolder(View pView) {
            super(pView);
            mName = pView.findViewById(R.id.txt_salesarea_name);
            mDetail = pView.findViewById(R.id.txt_salesarea_detail);
        }
    }
}
