/*
 * Fills a RecyclerView with one bill row per BillItem: a title with a quantity prefix, a choice
 * line, a price in the venue's currency and, on the first row of each run of items sharing a
 * course, a course header with a count. The adapter keeps the list it was built with, and
 * updateData refills that same list and replaces the course-count map. Every bind also restyles
 * the row through StyleHelper, because recycled holders keep whatever state the last bind left.
 */
package com.alnomex.paymybill.bilscreen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.BillItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.layouts.ProductContainerLayout;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.MyViewHolder>{
    private List<BillItem> mDataset;
    /**
     * Maps a course id to the count shown in its header. It stays empty until updateData runs, so
     * no headers appear before then.
     */
    private Map<Integer, Integer> courseMap = new HashMap();
    private Context mContext;

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textViewTitle;
        public TextView textViewChoiceLine;
        public TextView textViewPrice;
        public TextView textViewCourse;
        ProductContainerLayout rl_basketItemContainer;
        public RelativeLayout rlCourseContainer;
        public LinearLayout ll_contentContainer;

        public MyViewHolder(View view){
            super(view);
            textViewTitle = view.findViewById(R.id.txt_basket_item_product_title);
            textViewChoiceLine = view.findViewById(R.id.txt_basket_item_choice_details);
            textViewPrice = view.findViewById(R.id.txt_basket_item_price);
            textViewCourse = view.findViewById(R.id.txt_basket_item_course_title);
            rl_basketItemContainer = view.findViewById(R.id.rl_basket_item_container);
            rlCourseContainer = view.findViewById(R.id.course_container);
            ll_contentContainer = view.findViewById(R.id.ll_contentContainer);
        }
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so the later clear and refill in
     * updateData change the caller's list as well.
     */
    public BillAdapter(List<BillItem> itemList, Context mContext){
        this.mDataset = itemList;
        this.mContext = mContext;
    }

    public void updateData(List<BillItem> itemList, Map<Integer, Integer> courseCountMap) {
        this.mDataset.clear();  // Clear the old items from the dataset
        this.mDataset.addAll(itemList);  // Add the new items to the dataset
        notifyDataSetChanged();  // Notify the adapter that the data has changed

        this.courseMap.clear();  // Clear the old course map
        this.courseMap.putAll(courseCountMap);  // Add the new course counts from the passed map
    }

    @Override
    public BillAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_billitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillAdapter.MyViewHolder holder, int position) {
        BillItem item = mDataset.get(position);

        String quantityLabel = "";
        // The prefix appears only for a positive quantity on a non-promotion item, so quantity 2
        // gives "2 x " plus the display name.
        if (item.getQuantity() > 0 && !item.getIsPromotion())
            quantityLabel = item.getQuantity() + " x ";
        String productTitleTxt = quantityLabel + item.getDisplayName();
        holder.textViewTitle.setText(productTitleTxt);
        // If both parts are empty, the choice line is hidden further down.
        holder.textViewChoiceLine.setText(item.getPortionName() + item.getChoicesLine());

        // The currency symbol and format follow the current venue's locale.
        String price = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(item.getTariffPrice());
        holder.textViewPrice.setText(price);

        BillItem itemPrev;
        // A header is shown only where the course id differs from the previous row's. This assumes
        // items arrive grouped by course: course ids 1, 1, 2 give headers at positions 0 and 2.
        if (position == 0) itemPrev = null; else itemPrev = mDataset.get(position - 1);

        // Visibility is set on every branch because a recycled holder may still be showing a
        // header from an earlier bind.
        if (itemPrev != null && itemPrev.getCourseId() == item.getCourseId())
            holder.rlCourseContainer.setVisibility(View.GONE);
        else {
            // A course missing from the map gets no header, even at the start of its group.
            if (courseMap.containsKey(item.getCourseId())) {
                int courseCount = courseMap.get(item.getCourseId());
                String courseDisplay = "";

                // A null or empty course name falls back to "Promotions", so three such items read
                // "Promotions (3)".
                if (item.getCourseName() != null && item.getCourseName().length() > 0)
                    courseDisplay = item.getCourseName();
                else courseDisplay = "Promotions";

                holder.textViewCourse.setText(courseDisplay + " (" + courseCount + ")");
                holder.rlCourseContainer.setVisibility(View.VISIBLE);
            }
            else holder.rlCourseContainer.setVisibility(View.GONE);
        }

        // Reads back the text just set, hiding the choice line so that an empty line takes no
        // space.
        if (holder.textViewChoiceLine.getText().toString().isEmpty()) {
            holder.textViewChoiceLine.setVisibility(View.GONE);
        } else {
            holder.textViewChoiceLine.setVisibility(View.VISIBLE);
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(holder.rl_basketItemContainer, false, false);

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimary(holder.textViewCourse, mContext);
        // Set after the primary style so the course text keeps a transparent background whatever
        // that style applied.
        holder.textViewCourse.setBackgroundColor(Color.TRANSPARENT);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).styleSeparators(holder.ll_contentContainer, "setBackgroundColor=tableView.row.separatorColor");

        // The course container background is cleared on each bind rather than once, because
        // holders are reused.
        holder.rlCourseContainer.setBackgroundColor(Color.TRANSPARENT);

        //Out line text
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.textViewTitle, false);

        //Out line details
        StyleHelper.getInstance().setStyledTableViewRowDetailTitle(holder.textViewChoiceLine);

        //Price text
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRowSecondaryText(holder.textViewPrice, false);
    }

    @Override
    public int getItemCount(){
        // The size of the same list that updateData refills, so it matches the last
        // notifyDataSetChanged.
        return mDataset.size();
    }
}
