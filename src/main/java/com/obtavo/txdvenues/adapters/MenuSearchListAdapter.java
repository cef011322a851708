/*
 * Shows menu search matches as titled sections in a RecyclerView, each section holding a list of
 * items. Section and item counts come from the nested item lists, and titles come from a parallel
 * list indexed by section. A header shows the section title with its match count. A product row
 * shows an asynchronously built styled title, a description, calories, strike-through when out of
 * stock, and a buy button whose text comes from the product's portions and prices. refresh swaps
 * both lists and redraws everything.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.AztecPortion;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.layouts.ProductContainerLayout;
import com.obtavo.util.Util;
import com.alnomex.calories.CaloriesHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds filtered menu items, grouped into titled sections, to views displayed
 * within a RecyclerView.
 */
public class MenuSearchListAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    // ------------------------------------------------------- Interfaces --- //

    public interface MenuSearchListAdapterListener {
        /**
         * Receives the display item whose row was tapped.
         */
        void onItemClick(MenuDisplayGroupItem item);
    }

    // ----------------------------------------------------------- Members --- //

    private ArrayList<ArrayList<MenuDisplayGroupItem>> mFilteredMenus;
    /**
     * Indexed in parallel with mFilteredMenus, one title per section. If it is shorter, the
     * missing headers show an empty title.
     */
    private List<String> mFilteredMenuTitles;
    private int mSectionResourceId;
    private int mItemResourceId;
    private Activity _context;
    private @Nullable MenuSearchListAdapterListener mListener;
    private @Nullable RecyclerView mRecyclerView = null;
    /**
     * Built once in the constructor from the current venue's locale, so every price uses that
     * venue's currency style until a new adapter is made.
     */
    private NumberFormat _currencyFormat;
    private int separatorColor;

    // ------------------------------------------ Constructor and Override --- //

    public MenuSearchListAdapter(Activity context, int sectionResourceId, int itemResourceId, ArrayList<String> list_menutitle_filtered, ArrayList<ArrayList<MenuDisplayGroupItem>> list_menudisplayitem_filtered, @Nullable MenuSearchListAdapterListener listener) {
        // Save layout resource ids
        mSectionResourceId = sectionResourceId;
        mItemResourceId = itemResourceId;

        // Save Data (Pointers Only)
        mFilteredMenus = list_menudisplayitem_filtered;
        mFilteredMenuTitles = list_menutitle_filtered;

        // Save Listener and Context
        mListener = listener;
        _context = context;
        // Depends on a current venue being set on Accessor when the adapter is built.
        separatorColor = Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowSeparatorColor());
        _currencyFormat = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
    }

    // ----------------------------------------------- Lifecycle Overrides --- //

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached RecyclerView in mRecyclerView.
        setRecyclerView(recyclerView);
    }

    // ------------------------------------------------------- Data Methods --- //

    public void refresh(ArrayList<String> list_menuitem_title_filtered, ArrayList<ArrayList<MenuDisplayGroupItem>> list_menudisplayitem_filtered) {
        // Replaces the references rather than copying, so callers must not change these lists
        // later without calling refresh again.
        mFilteredMenus = list_menudisplayitem_filtered;
        mFilteredMenuTitles = list_menuitem_title_filtered;
        notifyDataSetChanged();
    }

    // ------------------------------------------------- Binding Overrides --- //

    @Override
    public int getSectionCount() {
        // The section count follows the item lists, not the titles.
        return mFilteredMenus.size();
    }

    @Override
    public int getItemCount(int section) {
        return mFilteredMenus.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, int section) {
        final SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
        String title = "";
        if (mFilteredMenuTitles.size() > section) {
            title = mFilteredMenuTitles.get(section);
        }
        // Three items give "Drinks (3 Matches)". One item gives "Drinks (1 Match)", and so does
        // any count of one or less.
        if (mFilteredMenus.get(section).size() > 1) {
            headerHolder.txtSectionTitle.setText(title + " (" + mFilteredMenus.get(section).size() + " Matches)");
        } else {
            headerHolder.txtSectionTitle.setText(title + " (" + mFilteredMenus.get(section).size() + " Match)");
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledPlainListViewHeader(headerHolder.txtSectionTitle, true);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int section, final int relativePosition, int item) {
        // relativePosition indexes within the section's own list, not the flat adapter position.
        final MenuDisplayGroupItem oMenuDisplayItem = mFilteredMenus.get(section).get(relativePosition);
        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;

        // Set again on every bind, so a recycled holder always reports the item it currently
        // shows.
        productViewHolder.rl_menuitem_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(oMenuDisplayItem);
                }
            }
        });

        DisplayRecord lDisplayRecord = oMenuDisplayItem.getDisplayRecord();
        if (lDisplayRecord != null) {
            final AztecProduct aztecProduct = lDisplayRecord.getAztecProduct();
            lDisplayRecord.resetKeywordList();
            // The styled title arrives through a callback, so it is posted to the UI thread before
            // any view is touched.
            StyleHelper.getInstance().onRequestSpannableWithDrawables(_context, lDisplayRecord, new StyleHelper.IStylizer<String>() {
                @Override
                public String stylize(String pReadyToStylize) {
                    return StyleHelper.getInstance().applyStyledTableViewPrimaryTextTransformation(pReadyToStylize);
                }
            }, new StyleHelper.ISpannableListener() {
                @Override
                public void onSpannableCreated(final Spanned pSpannableString) {
                    _context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final Runnable lRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A failure while setting the title is printed and
                                        // swallowed, so the bind goes on.
                                        productViewHolder.txtMenuItem_ProductTitle.setText(pSpannableString, TextView.BufferType.SPANNABLE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };

                            //Wait for layout to settle
                            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed before running, so the title is set only once, on
                                    // the first layout pass after registration.
                                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    lRunnable.run();
                                }
                            });
                        }
                    });
                }
            });
            // These params are read here and set back unchanged at the end of this block.
            // setLayoutParams requests a fresh layout pass, which also gives the pending
            // global-layout listener a chance to fire.
            RelativeLayout.LayoutParams lpDescription = (RelativeLayout.LayoutParams) productViewHolder.txtMenuItem_ProductTitle.getLayoutParams();
            RelativeLayout.LayoutParams lpButton = (RelativeLayout.LayoutParams) productViewHolder.btnMenuItem_ProductBuyButton.getLayoutParams();
            String description = StyleHelper.getInstance().getDescriptionText(lDisplayRecord, false).toString();
            // An empty description makes the view GONE, so it takes up no space in the row.
            if (!description.isEmpty()) {
                productViewHolder.txtMenuItem_ProductDescription.setVisibility(View.VISIBLE);
                productViewHolder.txtMenuItem_ProductDescription.setText(description);
            } else {
                productViewHolder.txtMenuItem_ProductDescription.setVisibility(View.GONE);
            }


            CaloriesHelper.Companion.setMenuItemCalories(productViewHolder.txtMenuItem_ProductCalories, lDisplayRecord, oMenuDisplayItem);
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(productViewHolder.txtMenuItem_ProductCalories);

            productViewHolder.txtMenuItem_ProductTitle.setLayoutParams(lpDescription);
            productViewHolder.btnMenuItem_ProductBuyButton.setLayoutParams(lpButton);

            // With no product, the buy button is hidden.
            if (aztecProduct != null) {
                // Strike-through is added with OR and cleared with AND NOT. Both branches are
                // needed because a recycled holder may still carry the flag from an earlier
                // out-of-stock item.
                if (aztecProduct.getIsOutOfStock()) {
                    productViewHolder.rl_menuitem_product.setOutOfStock(true);
                    productViewHolder.txtMenuItem_ProductTitle.setPaintFlags(productViewHolder.txtMenuItem_ProductTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productViewHolder.txtMenuItem_ProductCalories.setPaintFlags(productViewHolder.txtMenuItem_ProductCalories.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productViewHolder.txtMenuItem_ProductDescription.setPaintFlags(productViewHolder.txtMenuItem_ProductDescription.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productViewHolder.btnMenuItem_ProductBuyButton.setPaintFlags(productViewHolder.btnMenuItem_ProductBuyButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productViewHolder.rl_menuitem_product.setOutOfStock(false);
                    productViewHolder.txtMenuItem_ProductTitle.setPaintFlags(productViewHolder.txtMenuItem_ProductTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    productViewHolder.txtMenuItem_ProductCalories.setPaintFlags(productViewHolder.txtMenuItem_ProductCalories.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    productViewHolder.txtMenuItem_ProductDescription.setPaintFlags(productViewHolder.txtMenuItem_ProductDescription.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    productViewHolder.btnMenuItem_ProductBuyButton.setPaintFlags(productViewHolder.btnMenuItem_ProductBuyButton.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }

                productViewHolder.btnMenuItem_ProductBuyButton.setVisibility(View.VISIBLE);

                List<AztecPortion> lstPortions = aztecProduct.getAztecPortionList();

                // Unavailability takes priority over any price text.
                if (AztecProduct.isUnavailable(aztecProduct)) {
                    productViewHolder.btnMenuItem_ProductBuyButton.setText("Unavailable");
                } else if (lstPortions.size() == 1) {
                    AztecPortion portion = lstPortions.get(0);
                    if (portion.getPrice().floatValue() > 0.0) {
                        productViewHolder.btnMenuItem_ProductBuyButton.setText(_currencyFormat.format(lstPortions.get(0).getPrice()));
                    } else if (portion.getPrice().floatValue() == 0.0) {
                        productViewHolder.btnMenuItem_ProductBuyButton.setText("Free");
                    }
                } else {
                    boolean showDefaultPrice = false;
                    // A default portion id of 0 means none is set. Otherwise the portion with that
                    // id is searched for, and if found, its price is shown in place of a "From"
                    // price.
                    if (oMenuDisplayItem.getDefaultPortionId() != 0) {
                        AztecPortion lDefaultPortion = null;
                        for (AztecPortion portion : lstPortions) {
                            if (portion.getPortionId() == oMenuDisplayItem.getDefaultPortionId()) {
                                lDefaultPortion = portion;
                                break;
                            }
                        }
                        if (lDefaultPortion != null) {
                            // A found default portion never falls back to the "From" price
                            showDefaultPrice = true;
                            if (lDefaultPortion.getPrice().floatValue() > 0.0) {
                                productViewHolder.btnMenuItem_ProductBuyButton.setText(_currencyFormat.format(lDefaultPortion.getPrice()));
                            } else if (lDefaultPortion.getPrice().floatValue() == 0.0) {
                                productViewHolder.btnMenuItem_ProductBuyButton.setText("Free");
                            }
                        }
                    }
                    if (!showDefaultPrice) {
                        // Uses the first portion in list order, not the lowest price. With
                        // portions 2.50 and 3.50 and no default, the button reads "From" plus the
                        // formatted 2.50, and a null price is shown as 0.
                        Float lFromPrice = lstPortions.get(0).getPrice();
                        productViewHolder.btnMenuItem_ProductBuyButton.setText("From " + _currencyFormat.format(lFromPrice == null ? 0f : lFromPrice));
                    }
                }
            } else {
                // Without a product the button is hidden, which also clears any visibility left by
                // a recycled row.
                productViewHolder.btnMenuItem_ProductBuyButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // -2 is the section header view type
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == -2 ? mSectionResourceId : mItemResourceId, parent, false);

        // View type -2 marks a section header. Every other type is inflated and held as a product
        // row.
        if (viewType == -2) {
            return new SectionHeaderViewHolder(view);
        } else {
            return new ProductViewHolder(view);
        }
    }

    public int dp2px(Context pContext, int pDip) {
        WindowManager mWindowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);

        Display mDisplay = mWindowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);

        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 15dp gives
        // 22.5 + 0.5 = 23.0, so 23px.
        return (int) (pDip * metrics.density + 0.5f);
    }

    private final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    // ------------------------------------------------------ View Holders --- //

    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtSectionTitle;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            // The section layout must contain a view with id sectionTitle.
            txtSectionTitle = itemView.findViewById(R.id.sectionTitle);
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        ProductContainerLayout rl_menuitem_product;
        TextView txtMenuItem_ProductTitle;
        TextView txtMenuItem_ProductCalories;
        TextView txtMenuItem_ProductDescription;
        TextView btnMenuItem_ProductBuyButton;

        /**
         * Styling that does not depend on the item is applied once here, when the holder is
         * created. Per-item state, such as strike-through and button text, is set in
         * onBindViewHolder.
         */
        public ProductViewHolder(View view) {
            super(view);
            rl_menuitem_product = view.findViewById(R.id.rl_menu_item_product);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.MENU_ROW).setStyledMenuSearchProductRow(rl_menuitem_product, true);
            txtMenuItem_ProductTitle = view.findViewById(R.id.txt_menu_item_product_title);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtMenuItem_ProductTitle, false);
            txtMenuItem_ProductCalories = view.findViewById(R.id.txt_menu_item_product_calories);
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMenuItem_ProductCalories);
            txtMenuItem_ProductDescription = view.findViewById(R.id.txt_menu_item_product_description);
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMenuItem_ProductDescription);
            btnMenuItem_ProductBuyButton = view.findViewById(R.id.btn_menu_item_product_buy_button);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(btnMenuItem_ProductBuyButton, false);
        }
    }
}
