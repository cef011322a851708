/*
 * Shows the items of a menu display group that pass the product filters, as product, hyperlink,
 * image or text rows. updateMenus replaces the list with the items that pass, and getItemViewType
 * sorts each item into one of the four kinds. onCreateViewHolder inflates that kind's layout, and
 * onBindViewHolder looks up the views again and fills them on each bind. Taps on product and
 * hyperlink rows reach the listener, if one is set, with the adapter position and the item; image
 * and text rows take no taps. Product prices are worded by getPriceText and formatted in the
 * current venue's locale.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.data.AztecPortion;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.layouts.ProductContainerLayout;
import com.alnomex.calories.CaloriesHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.util.FrescoHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a menu display group: products with their price, text rows, images and links to
 * other menus or groups. Items the product filters hide are left out.
 */
public class MenuItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told of a tap on a product or hyperlink row.
     */
    public interface MenuItemListAdapterListener {
        void onItemClick(int position, MenuDisplayGroupItem item);
    }

    /**
     * Row kinds, which also choose the layout inflated.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_HYPERLINK = 3;

    private final Activity mActivity;
    private final NumberFormat mCurrencyFormat;
    private final List<MenuDisplayGroupItem> mItems = new ArrayList<>();
    /**
     * Optional; while null, taps do nothing, and one set later is used by rows already bound
     * because it is read at tap time.
     */
    private MenuItemListAdapterListener mListener;

    public MenuItemListAdapter(Activity pActivity) {
        mActivity = pActivity;
        // Needs a current venue when the adapter is built.
        mCurrencyFormat = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
    }

    public void setListener(MenuItemListAdapterListener pListener) {
        mListener = pListener;
    }

    /**
     * A null or empty filter list keeps every item; otherwise MenuDisplayGroup.isFilteredOut
     * decides per item, keeping the given order.
     */
    public void updateMenus(List<MenuDisplayGroupItem> pItems, List<DaoFilterSetting> pFilterSettings) {
        mItems.clear();
        for (MenuDisplayGroupItem lItem : pItems) {
            if (pFilterSettings == null || pFilterSettings.isEmpty() || !MenuDisplayGroup.isFilteredOut(lItem, pFilterSettings)) {
                mItems.add(lItem);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int pPosition) {
        MenuDisplayGroupItem lItem = mItems.get(pPosition);
        // The order of checks settles items matching several kinds: product before hyperlink,
        // hyperlink before image, and anything else, sub-headers included, is text.
        return lItem.isProduct() ? TYPE_PRODUCT : lItem.isHyperlink() ? TYPE_HYPERLINK : lItem.isImage() ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        int lLayout = pViewType == TYPE_PRODUCT ? R.layout.listitem_menu_product : pViewType == TYPE_HYPERLINK ? R.layout.listitem_menu_hyperlink
                : pViewType == TYPE_IMAGE ? R.layout.listitem_menu_image : R.layout.listitem_menu_text;
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; it keeps only the row
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(lLayout, pParent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pHolder, int pPosition) {
        final MenuDisplayGroupItem lItem = mItems.get(pPosition);
        // Reads the adapter position when tapped, as the bound position can be out of date by
        // then.
        View.OnClickListener lClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(pHolder.getAdapterPosition(), lItem);
                }
            }
        };
        View lView = pHolder.itemView;
        // Uses the same kind as at creation, so the views looked up exist in the inflated layout.
        switch (getItemViewType(pPosition)) {
            case TYPE_PRODUCT:
                bindProduct(lView, lItem);
                // On product rows the whole container takes the tap.
                lView.findViewById(R.id.rl_menu_item_product).setOnClickListener(lClick);
                break;
            case TYPE_HYPERLINK:
                Button lLink = lView.findViewById(R.id.btn_menu_item_hyperlink);
                lLink.setText(lItem.getText());
                StyleHelper.getInstance().setStyledMenuHyperlinkButton(lLink, true);
                lLink.setOnClickListener(lClick);
                break;
            case TYPE_IMAGE:
                FrescoHelper.Companion.loadImage((SimpleDraweeView) lView.findViewById(R.id.sdv_menu_item_image), lItem.getImageURL());
                break;
            default:
                TextView lText = lView.findViewById(R.id.txt_menu_item_text);
                lText.setText(lItem.getText());
                // Sub-headers get the list header style; other text the secondary row style.
                if (lItem.isSubHeader()) {
                    StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledPlainListViewHeader(lText, true);
                } else {
                    StyleHelper.getInstance().setStyledListViewRowSecondaryText(lText);
                }
                break;
        }
    }

    private void bindProduct(View pView, MenuDisplayGroupItem pItem) {
        ProductContainerLayout lContainer = pView.findViewById(R.id.rl_menu_item_product);
        TextView lTitle = pView.findViewById(R.id.txt_menu_item_product_title);
        TextView lDescription = pView.findViewById(R.id.txt_menu_item_product_description);
        TextView lCalories = pView.findViewById(R.id.txt_menu_item_product_calories);
        TextView lPrice = pView.findViewById(R.id.btn_menu_item_product_buy_button);
        DisplayRecord lRecord = pItem.getDisplayRecord();
        AztecProduct lProduct = lRecord != null ? lRecord.getAztecProduct() : null;
        // Without a product every field is emptied and strike-through and out-of-stock removed, so
        // a recycled row shows nothing of the product bound before.
        if (lProduct == null) {
            lTitle.setText("");
            lDescription.setText("");
            lDescription.setVisibility(View.GONE);
            lCalories.setText("");
            lPrice.setText("");
            lContainer.setOutOfStock(false);
            for (TextView lView : new TextView[]{lTitle, lDescription, lCalories, lPrice}) {
                lView.setPaintFlags(lView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return;
        }
        lTitle.setText(StyleHelper.getInstance().applyStyledTableViewPrimaryTextTransformation(lRecord.getDisplayName()));
        String lDescriptionText = StyleHelper.getInstance().getDescriptionText(lRecord, false).toString();
        lDescription.setText(lDescriptionText);
        // An empty description is hidden.
        lDescription.setVisibility(lDescriptionText.isEmpty() ? View.GONE : View.VISIBLE);
        CaloriesHelper.Companion.setMenuItemCalories(lCalories, lRecord, pItem);
        // The styling takes the row's normal state from a GradientDrawable background and replaces
        // it, so a row that is bound again gets a new one first.
        lContainer.setBackground(new GradientDrawable());
        StyleHelper.getInstance().setStyledMenuProductRow(lContainer, true);
        StyleHelper.getInstance().setStyledTableViewRowDetailTitle(lCalories);
        // Out of stock marks the container and strikes through title, description, calories and
        // price; otherwise the flag is cleared from all four.
        lContainer.setOutOfStock(lProduct.getIsOutOfStock());
        for (TextView lView : new TextView[]{lTitle, lDescription, lCalories, lPrice}) {
            lView.setPaintFlags(lProduct.getIsOutOfStock() ? lView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : lView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The default portion id picks which portion's price is shown.
        lPrice.setText(getPriceText(lProduct, pItem.getDefaultPortionId()));
    }

    /**
     * "Unavailable", the one (or default) portion's price ("Free" at zero), or "From" the first
     * portion's price.
     */
    private String getPriceText(AztecProduct pProduct, int pDefaultPortionId) {
        // For example one portion at 3.50 gives 3.50; three portions with default id matching the
        // second give its price; three portions and default id 0 give "From" with the first
        // portion's price.
        List<AztecPortion> lPortions = pProduct.getAztecPortionList();
        // An unavailable product, or one without portions, reads "Unavailable".
        if (AztecProduct.isUnavailable(pProduct) || lPortions.isEmpty()) {
            return "Unavailable";
        }
        // A single portion is used even without a default id; a matching default id then replaces
        // it.
        AztecPortion lPortion = lPortions.size() == 1 ? lPortions.get(0) : null;
        for (AztecPortion lCandidate : lPortions) {
            // A default id of 0 matches no portion.
            if (pDefaultPortionId != 0 && lCandidate.getPortionId() == pDefaultPortionId) {
                lPortion = lCandidate;
            }
        }
        if (lPortion == null) {
            // "From" uses the first portion in the list, and a missing price counts as zero.
            Float lFromPrice = lPortions.get(0).getPrice();
            return "From " + mCurrencyFormat.format(lFromPrice == null ? 0f : lFromPrice);
        }
        // A missing or zero price reads "Free".
        return lPortion.getPrice() == null || lPortion.getPrice() == 0f ? "Free" : mCurrencyFormat.format(lPortion.getPrice());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
