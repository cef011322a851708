/*
 * Renders each price summary row as a label and a value, styled bold or as detail text. Tax rows
 * also get a remove control unless the tax is compulsory and, when the tax has a phrase, an info
 * icon drawn into the label; taps on either go to the listener the presenter supplies. Label
 * truncation waits for layout so it can use the measured width. Each bind resets click listeners
 * and visibility because holders are reused for other rows.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.Tax;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.TruncateHelper;

import java.util.List;

public class BasketPriceSummaryRowAdapter extends RecyclerView.Adapter<BasketPriceSummaryRowAdapter.ViewHolder>{
    /**
     * The very list the caller passed in, so the caller's later changes show here after
     * notifyDataSetChanged.
     */
    private List<BasketPriceSummaryRowItem> mDataset;
    private BasketRowSummaryListener basketRowSummaryListener;
    public BasketPriceSummaryRowAdapter(List<BasketPriceSummaryRowItem> myDataset, BasketRowSummaryListener tBasketRowSummaryListener) {
        mDataset = myDataset;
        basketRowSummaryListener = tBasketRowSummaryListener;
    }

    /**
     * Replaces the rows inside the shared list, so the caller's own list changes as well.
     */
    public void updateData(List<BasketPriceSummaryRowItem> data){
        mDataset.clear();
        mDataset.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label, tv_value;
        LinearLayout rowContainer, removeLayout;
        ImageView removeIcon;
        TextView removeText;

        ViewHolder(View v) {
            super(v);
            tv_label = v.findViewById(R.id.txt_label);
            tv_value = v.findViewById(R.id.txt_value);
            rowContainer = v.findViewById(R.id.row);
            removeIcon = v.findViewById(R.id.imageViewRemove);
            removeText = v.findViewById(R.id.textViewRemove);
            removeLayout  = v.findViewById(R.id.removeLayout);
        }
    }

    private void truncateTextAndAddIcon(Boolean ifPhraseExists, ViewHolder holder, Tax tax){
        // Truncation is deferred until the label has been laid out, since it needs the label's
        // final width; the listener removes itself on its first run, so it fires once per bind.
        holder.tv_label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.tv_label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The content description keeps the full, untruncated label for accessibility
                // services.
                holder.tv_label.setContentDescription(holder.tv_label.getText());
                String txt = TruncateHelper.Companion.truncateText(holder.tv_label);
                SpannableString ss = new SpannableString(txt);
                if(ifPhraseExists && tax != null) {
                    int align = DynamicDrawableSpan.ALIGN_BOTTOM;
                    // ALIGN_CENTER for image spans exists only from API level 29 (Q); older
                    // devices fall back to bottom alignment.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                        align = DynamicDrawableSpan.ALIGN_CENTER;
                    }

                    Drawable d = StyleHelper.getInstance().getInfoIcon();
                    d.setColorFilter(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()), PorterDuff.Mode.SRC_ATOP);
                    ImageSpan span = new ImageSpan(d, align);
                    // The icon span covers the last character of the truncated text;
                    // onBindViewHolder ends each label with a no-break space and a space, so when
                    // the text is not shortened the span lands on that trailing space rather than
                    // on a letter.
                    ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_label.setOnClickListener(tv -> basketRowSummaryListener.onInfoIconClicked(tax));
                } else {
                    // Holders are reused, so a listener left over from an earlier tax row is
                    // cleared here.
                    holder.tv_label.setOnClickListener(null);
                }
                holder.tv_label.setText(ss);
            }
        });
    }

    private void truncateTextAndAddIcon(ViewHolder holder){
        truncateTextAndAddIcon(false, holder, null);
    }

    @Override
    public BasketPriceSummaryRowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_basket_price_summary_row, parent, false);
        return new ViewHolder(container);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BasketPriceSummaryRowItem basketPriceSummaryRowItem = mDataset.get(position);
        holder.tv_label.setText(basketPriceSummaryRowItem.getRowLabel() + "\u00A0 ");
        holder.tv_value.setText(basketPriceSummaryRowItem.getRowValue());

        if(basketPriceSummaryRowItem.isBold()){
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.tv_label, false);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.tv_value, false);
        }else{
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(holder.tv_label, StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor(), StyleHelperStyleKeys.Companion.getListViewRowDetailSelectedTextColor(), true);
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(holder.tv_value, StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor(), StyleHelperStyleKeys.Companion.getListViewRowDetailSelectedTextColor(), false);
        }

        // Any row of type BasketTaxSummaryRowItem is handled as a tax row, whatever its label
        // says.
        if(basketPriceSummaryRowItem instanceof BasketTaxSummaryRowItem){
            Tax tax = ((BasketTaxSummaryRowItem) basketPriceSummaryRowItem).getTax();
            if(tax.getIsCompulsory()){
                // INVISIBLE keeps the remove area's space in compulsory tax rows, while non-tax
                // rows below use GONE and take no space for it.
                holder.removeLayout.setVisibility(View.INVISIBLE);
            }else{
                holder.removeLayout.setVisibility(View.VISIBLE);
                holder.removeLayout.setOnClickListener(v -> basketRowSummaryListener.onRemoveIconClicked(tax));
            }

            // Only a tax with a non-empty phrase gets the info icon, and tapping its label then
            // calls onInfoIconClicked.
            truncateTextAndAddIcon(tax.getPhrase() != null && tax.getPhrase().length() > 0, holder, tax);
        }else{
            truncateTextAndAddIcon(holder);
            holder.tv_label.setOnClickListener(null);
            holder.removeLayout.setVisibility(View.GONE);
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(holder.rowContainer, false, false);

        // mutate gives this drawable its own state, so the red tint does not carry over to other
        // users of the same drawable resource.
        holder.removeIcon.getDrawable()
                .mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        holder.removeText.setTextColor(Color.RED);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface BasketRowSummaryListener{
        void onInfoIconClicked(Tax tax);
        void onRemoveIconClicked(Tax tax);
    }
}
