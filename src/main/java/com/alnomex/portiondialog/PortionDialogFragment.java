/*
 * Dialog for adding one menu item to the current basket. The menu item is reloaded from the
 * database by its id, and its product's portions fill a list. When there is only one portion, or
 * one matches the item's default, it starts selected. Taps on the list, the quantity buttons and
 * the add button all change the mSelectedPortion and mQuantity fields, then call refresh to redraw
 * the quantity and button label. The adapter reads the selection back through isPortionSelected
 * and hasSelectedPortion. Adding either merges into an equal plain basket line or inserts a new
 * one, then posts a basket-changed event and shows a confirmation before closing.
 */
package com.alnomex.portiondialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixvonor.data.AztecPortion;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.events.EventBasketModified;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.adapters.PortionListAdapter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The portion choice of a product: pick a portion and a quantity, then add it to the current
 * basket (an equal line already there grows instead).
 */
public class PortionDialogFragment extends DialogFragment implements PortionListAdapter.PortionListAdapterSelectionProvider {

    public static final String TAG = "portionDialog";
    /**
     * Only the item id is put in the arguments; onCreateDialog reloads the whole item by this id
     * each time the dialog is built.
     */
    private static final String ARGUMENT_ITEM_ID = "MenuDisplayGroupItemId";

    private MenuDisplayGroupItem mItem;
    /**
     * Null until a portion is chosen or preselected; while null the add button is disabled.
     */
    private AztecPortion mSelectedPortion;
    /**
     * Always at least 1: the minus button never takes it below 1.
     */
    private int mQuantity = 1;
    private TextView mQuantityView;
    private Button mAddButton;
    private NumberFormat mCurrencyFormat;

    public static PortionDialogFragment newInstance(MenuDisplayGroupItem pItem) {
        PortionDialogFragment lFragment = new PortionDialogFragment();
        Bundle lArguments = new Bundle();
        lArguments.putString(ARGUMENT_ITEM_ID, pItem.getId());
        lFragment.setArguments(lArguments);
        return lFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle pSavedInstanceState) {
        final BaseActivity lActivity = (BaseActivity) requireActivity();
        // The item comes from the DAO by the id in the arguments, so a recreated fragment gets
        // current database values.
        mItem = Accessor.getCurrent().getDaoSession().getMenuDisplayGroupItemDao().load(requireArguments().getString(ARGUMENT_ITEM_ID));
        DisplayRecord lRecord = mItem.getDisplayRecord();
        AztecProduct lProduct = lRecord.getAztecProduct();
        // The list is copied so the click handler can index it by position, matching the adapter
        // built from the same list.
        final List<AztecPortion> lPortions = new ArrayList<>(lProduct.getAztecPortionList());
        mCurrencyFormat = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
        for (AztecPortion lPortion : lPortions) {
            // A product with one portion always preselects it. Otherwise the portion whose
            // getPortionId equals the item's default is chosen, and the last match wins. For
            // example, portions with ids 3 and 5 and a default of 5 preselect the second one. With
            // no match nothing is selected.
            if (lPortions.size() == 1 || lPortion.getPortionId() == mItem.getDefaultPortionId()) {
                mSelectedPortion = lPortion;
            }
        }

        View lView = LayoutInflater.from(lActivity).inflate(R.layout.fragment_portion_dialog, null);
        TextView lTitle = lView.findViewById(R.id.txt_portion_title);
        lTitle.setText(lRecord.getDisplayName());
        StyleHelper.getInstance().setTypographyLargeTitleTextViewStyled(lTitle);
        TextView lDescription = lView.findViewById(R.id.txt_portion_description);
        lDescription.setText(lRecord.getDisplayDescription());
        // The description is hidden when it is null or empty, so no blank gap is left.
        lDescription.setVisibility(lRecord.getDisplayDescription() == null || lRecord.getDisplayDescription().isEmpty() ? View.GONE : View.VISIBLE);

        final ListView lList = lView.findViewById(R.id.lv_portions);
        final PortionListAdapter lAdapter = new PortionListAdapter(lActivity, lPortions, R.layout.listitem_portion, this);
        lList.setAdapter(lAdapter);
        lList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                mSelectedPortion = lPortions.get(pPosition);
                // Redraws the rows so the adapter asks isPortionSelected again and moves the
                // highlight.
                lAdapter.notifyDataSetChanged();
                refresh();
            }
        });

        mQuantityView = lView.findViewById(R.id.txt_quantity);
        lView.findViewById(R.id.btn_quantity_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at 1: with a quantity of 1, max(1, 0) keeps it at 1.
                mQuantity = Math.max(1, mQuantity - 1);
                refresh();
            }
        });
        lView.findViewById(R.id.btn_quantity_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here.
                mQuantity++;
                refresh();
            }
        });
        mAddButton = lView.findViewById(R.id.btn_add_to_basket);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(mAddButton, true);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBasket(lActivity);
            }
        });
        // Called before the dialog is created so the first view already shows the quantity and the
        // label for the preselected portion.
        refresh();
        return new AlertDialog.Builder(lActivity).setView(lView).create();
    }

    private void refresh() {
        mQuantityView.setText(String.valueOf(mQuantity));
        mAddButton.setEnabled(mSelectedPortion != null);
        // The label shows the line total, unit price times quantity, in the venue locale's
        // currency. For example, a price of 4.50 with a quantity of 3 shows 13.50.
        mAddButton.setText(mSelectedPortion == null ? "Choose a portion"
                : "Add to Basket - " + mCurrencyFormat.format(mSelectedPortion.getPrice() * mQuantity));
    }

    @Override
    public boolean isPortionSelected(AztecPortion pPortion) {
        // Portions are matched by getId, not by getPortionId, which is the value used for the
        // default.
        return mSelectedPortion != null && mSelectedPortion.getId().equals(pPortion.getId());
    }

    @Override
    public boolean hasSelectedPortion() {
        return mSelectedPortion != null;
    }

    /**
     * Stores the chosen portion in the current basket, tells the app the basket changed and
     * confirms with a notification offering the basket.
     */
    private void addToBasket(final BaseActivity pActivity) {
        Basket lBasket = Accessor.getCurrent().getCurrentBasket();
        // With no current basket the user is told to choose where they order from; the dialog
        // stays open.
        if (lBasket == null) {
            pActivity.alert("Unable to add", "Please choose where you are ordering from first.");
            return;
        }
        BasketItem lExisting = null;
        for (BasketItem lItem : lBasket.getItems()) {
            // A line is reused only when it is top-level (no parent), has the same display record
            // and portion, and has no children. Lines that carry sub-items are never merged into.
            // When several lines match, the last one wins.
            if (lItem.getParentId() == null && mItem.getDisplayRecordUId().equals(lItem.getDisplayRecordUId())
                    && mSelectedPortion.getId().equals(lItem.getPortionUId()) && lItem.getChildren().isEmpty()) {
                lExisting = lItem;
            }
        }
        if (lExisting != null) {
            // Merging adds to the line's quantity: a line of 2 plus 3 more becomes 5.
            lExisting.setQuantity(lExisting.getQuantity() + mQuantity);
            lExisting.update();
        } else {
            // A new line records the portion's price at the time of adding, along with the menu,
            // item and upsell group ids and the current time.
            Accessor.getCurrent().getDaoSession().getBasketItemDao().insert(new BasketItem(null, lBasket.getId(), null, mItem.getDisplayRecordUId(),
                    mSelectedPortion.getId(), null, mItem.getMenuId(), mItem.getId(), mItem.getUpsellGroupId(), mQuantity,
                    mSelectedPortion.getPrice(), false, false, null, 0, 0, new Date()));
        }
        // Clears the basket's cached item list so the next getItems call reloads it with this
        // insert or update.
        lBasket.resetItems();
        // Posted on the default EventBus so any subscriber showing the basket can refresh.
        EventBus.getDefault().post(new EventBasketModified());
        String lText = StyleHelper.getInstance().getQuantifiedProductInfo(new BasketItemAdded(mItem.getDisplayRecord().getDisplayName(),
                mSelectedPortion.getName(), mSelectedPortion.getPortionId(), mQuantity)) + " added to your basket";
        pActivity.showNotification(Snackbar.make(pActivity.findViewById(android.R.id.content), lText, Snackbar.LENGTH_LONG), null, true,
                "View Basket", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pActivity.openBasket();
                    }
                });
        // The dialog closes only after the basket is saved and the confirmation is queued.
        dismiss();
    }
}
