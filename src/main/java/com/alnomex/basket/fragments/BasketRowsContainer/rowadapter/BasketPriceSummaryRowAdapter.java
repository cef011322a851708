/*
 * Shows price summary rows in a RecyclerView, one label and value per BasketPriceSummaryRowItem,
 * styled bold or as detail text according to the item's flag. Rows that are
 * BasketTaxSummaryRowItem also get a red remove control unless the tax is compulsory. They get an
 * info icon on the label when the tax has a non-empty phrase, and taps on either control reach the
 * BasketRowSummaryListener with that row's Tax. Truncation needs the measured view, so
 * onBindViewHolder first sets the raw label and truncateTextAndAddIcon finishes it on the next
 * global layout pass.
 */
package com.alnomex.basket.fragments.BasketRowsContainer.rowadapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.Tax;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.TruncateHelper;

import java.util.List;

public class BasketPriceSummaryRowAdapter extends RecyclerView.Adapter<BasketPriceSummaryRowAdapter.ViewHolder>
{
    /**
     * Rows shown by the adapter; updateData refills this same list in place, so the list handed to
     * the constructor is changed by it.
     */
    private List<BasketPriceSummaryRowItem> mDataset;
    //adapter listener attribute
    private BasketRowSummaryListener basketRowSummaryListener;

    /**
     * Callbacks for taps on a tax row; both receive the Tax of the row that was tapped.
     */
    public interface BasketRowSummaryListener{
       void onInfoIconClicked(Tax tax);
       void onRemoveIconClicked(Tax tax);
    }

    public BasketPriceSummaryRowAdapter(List<BasketPriceSummaryRowItem> mDataset,
                                        BasketRowSummaryListener basketRowSummaryListener)
    {
        this.mDataset = mDataset;
        // Assign the listener implementing events interface that will receive the events
        this.basketRowSummaryListener = basketRowSummaryListener;
    }

    public void updateData(List<BasketPriceSummaryRowItem> basketPriceRowItems)
    {
        // Clearing then adding keeps the list instance, and notifyDataSetChanged redraws every row
        // because no finer change is reported.
        mDataset.clear();
        mDataset.addAll(basketPriceRowItems);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_label;
        TextView tv_value;
        LinearLayout rowContainer;
        ImageView removeIcon;
        TextView removeText;
        LinearLayout removeLayout;

        ViewHolder(View itemView)
        {
            super(itemView);

            tv_label = itemView.findViewById(R.id.txt_label);
            tv_value = itemView.findViewById(R.id.txt_value);
            rowContainer = itemView.findViewById(R.id.row);
            removeIcon = itemView.findViewById(R.id.imageViewRemove);
            removeText = itemView.findViewById(R.id.textViewRemove);
            removeLayout = itemView.findViewById(R.id.removeLayout);
        }
    }

    /**
     * Runs once, on the label's next layout. The listener removes itself so later layouts don't
     * truncate again, saves the full label as content description, and shortens the text to fit
     * the view. When ifPhraseExists is true and tax is non-null, it also draws the info icon over
     * the last character and makes a label tap report the tax; otherwise the label's click
     * listener is cleared.
     */
    private void truncateTextAndAddIcon(Boolean ifPhraseExists, ViewHolder holder, Tax tax) {
        holder.tv_label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.tv_label.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                holder.tv_label.setContentDescription(holder.tv_label.getText());       //keep the full text for accessibility before truncating
                String truncated_text = TruncateHelper.Companion.truncateText(holder.tv_label);
                SpannableString span = new SpannableString(truncated_text);

                if (ifPhraseExists && tax != null) {
                    int alignment = ImageSpan.ALIGN_BOTTOM;
                    // Center alignment is used from Q on; older versions keep bottom alignment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        alignment = ImageSpan.ALIGN_CENTER;

                    Drawable icon = StyleHelper.getInstance().getInfoIcon();
                    icon.setColorFilter(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()), PorterDuff.Mode.SRC_ATOP);
                    // The span replaces the final character with the icon; on a label that was not
                    // shortened, that character is the trailing space added in onBindViewHolder.
                    span.setSpan(new ImageSpan(icon, alignment), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_label.setOnClickListener(v -> basketRowSummaryListener.onInfoIconClicked(tax));
                } else {
                    holder.tv_label.setOnClickListener(null);
                }

                holder.tv_label.setText(span);
            }
        });
    }

    /**
     * Variant for rows without a tax: it truncates the label, adds no icon and clears the label's
     * click listener.
     */
    private void truncateTextAndAddIcon(ViewHolder holder) {
        truncateTextAndAddIcon(false, holder, null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_basket_price_summary_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        final BasketPriceSummaryRowItem item = mDataset.get(position);
        // The label ends in a non-breaking space and a plain space, so its last character is a
        // space that the info icon can be drawn over later.
        holder.tv_label.setText(item.getRowLabel() + "\u00A0 ");
        holder.tv_value.setText(item.getRowValue());

        if(item.isBold())
        {
            //Bold text
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.tv_label, false);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.tv_value, false);
        }
        else
        {
            //Non Bold text
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(holder.tv_label, StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor(), StyleHelperStyleKeys.Companion.getListViewRowDetailSelectedTextColor(), true);
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(holder.tv_value, StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor(), StyleHelperStyleKeys.Companion.getListViewRowDetailSelectedTextColor(), false);
        }

        if(item instanceof BasketTaxSummaryRowItem)
        {
            Tax tax_temp = ((BasketTaxSummaryRowItem) item).getTax();

            if(tax_temp.getIsCompulsory())
            {
                // INVISIBLE keeps the remove control's space in the layout, unlike the GONE used
                // for non-tax rows below.
                holder.removeLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.removeLayout.setVisibility(View.VISIBLE);
                holder.removeLayout.setOnClickListener(v -> basketRowSummaryListener.onRemoveIconClicked(tax_temp));
            }

            // The icon is requested only for a phrase that is non-null with length above zero; for
            // example, an empty phrase gives no icon and no label click.
            truncateTextAndAddIcon(tax_temp.getPhrase() != null && tax_temp.getPhrase().length() > 0, holder, tax_temp);


        }else {
            truncateTextAndAddIcon(holder);
            // The listener is cleared at once as well as in the deferred layout callback, so a
            // view recycled from a tax row can't fire an old info tap before layout.
            holder.tv_label.setOnClickListener(null);
            holder.removeLayout.setVisibility(View.GONE);
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(holder.rowContainer, false, false);
        // mutate gives this view its own drawable state, so the red filter does not spread to
        // other users of the same drawable resource.
        holder.removeIcon.getDrawable().mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        holder.removeText.setTextColor(Color.RED);
    }

    @Override
    public int getItemCount()
    {
        return mDataset.size();
    }
}
