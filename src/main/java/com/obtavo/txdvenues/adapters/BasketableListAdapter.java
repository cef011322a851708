/*
 * Shows a basket's mixed lines in a RecyclerView and binds each through an IBasketableVisitor,
 * which picks the title, description and price for each kind of line. The adapter holds its own
 * copies of the lines and of the unavailable product ids, which setBasketables replaces together.
 * It also holds the lines checked in edit mode and the single open position whose actions are
 * shown. Swipes come from an ItemTouchHelper attached in onAttachedToRecyclerView; they remove
 * nothing and only move the open position. Stepper changes are written to the row's item and to
 * the basket's in-memory item before the stepper listener hears of them.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DaoVoucher;
import com.ixvonor.data.GiftCard;
import com.ixvonor.data.IBasketableVisitor;
import com.ixvonor.data.IBasketableVisitor.Basketable;
import com.ixvonor.data.RewardItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The basket lines: items with their choices and a quantity stepper, vouchers, rewards and gift
 * cards. A line swiped to the side shows its edit and delete actions; in edit mode each line has
 * a check box. Items whose menu product is unavailable are struck through.
 */
public class BasketableListAdapter extends RecyclerView.Adapter<BasketableListAdapter.ViewHolder> {

    /**
     * Receives the taps on a swiped line's action buttons, with the adapter position at the time
     * of the tap and the line that was bound to the row.
     */
    public interface OnBasketableClickListener {
        void onSwipeEditButtonClick(View view, int position, Basketable item);

        void onSwipeDeleteButtonClick(View view, int position, Basketable item);
    }

    /**
     * Called after the check box's line has been added to or removed from the adapter's checked
     * lines, so the adapter's state already matches the checked flag.
     */
    public interface OnBasketableCheckBoxToggleListener {
        void onCheckBoxToggle(int index, Basketable item, boolean checked);
    }

    /**
     * Called only after the new amount, which is always at least one, has been stored on both
     * copies of the item.
     */
    public interface OnBasketItemStepperListener {
        void onStepperChanged(BasketItem itemBasket, int newAmount);
    }

    private final Activity mActivity;
    private final OnBasketableClickListener mClickListener;
    private final OnBasketableCheckBoxToggleListener mCheckBoxListener;
    private final OnBasketItemStepperListener mStepperListener;
    private final boolean mEditSwipeEnabled;
    private final boolean mDeleteSwipeEnabled;
    /**
     * Created once from the current venue's locale, so a venue change after construction does not
     * reach the prices of this adapter.
     */
    private final NumberFormat mCurrencyFormat;
    private final List<Basketable> mBasketables = new ArrayList<>();
    /**
     * Compared with BasketHelper.getUnavailableMenuProductId of each item line to choose
     * strike-through.
     */
    private final List<String> mUnavailableMenuProducts = new ArrayList<>();
    /**
     * Lines ticked in edit mode, matched by equals; leaving or entering edit mode empties it, and
     * setBasketables drops those no longer in the list.
     */
    private final List<Basketable> mChecked = new ArrayList<>();
    private boolean mEditMode = false;
    private boolean mEditable = true;
    /**
     * Adapter position of the one row showing its swipe actions, or -1 for none; only one row can
     * be open at a time.
     */
    private int mOpenPosition = -1;
    /**
     * Null until the adapter is attached; smoothOpenSwipe uses it only to scroll, so opening a row
     * before attachment still works, just without scrolling.
     */
    private RecyclerView mRecyclerView;

    public BasketableListAdapter(Activity pActivity, OnBasketableClickListener pClickListener, OnBasketableCheckBoxToggleListener pCheckBoxListener,
                                 OnBasketItemStepperListener pStepperListener, boolean pEditSwipeEnabled, boolean pDeleteSwipeEnabled) {
        mActivity = pActivity;
        mClickListener = pClickListener;
        mCheckBoxListener = pCheckBoxListener;
        mStepperListener = pStepperListener;
        mEditSwipeEnabled = pEditSwipeEnabled;
        mDeleteSwipeEnabled = pDeleteSwipeEnabled;
        // Needs a current venue when the adapter is built, as the locale is read here.
        mCurrencyFormat = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
    }

    /**
     * Adds the choice and, depth first, every choice made under it.
     */
    public static void collect(List<BasketItem> pCollected, BasketItem pChoice) {
        // Pre-order walk, for example a choice A with children B (which has child C) and D adds A,
        // B, C, D in that order.
        pCollected.add(pChoice);
        for (BasketItem lChild : pChoice.getChildren()) {
            collect(pCollected, lChild);
        }
    }

    /**
     * Copies both lists, so later changes to the caller's lists are not seen until this is called
     * again; any open row is closed because positions may now point at other lines.
     */
    public void setBasketables(List<Basketable> pBasketables, List<String> pUnavailableMenuProducts) {
        mBasketables.clear();
        mBasketables.addAll(pBasketables);
        mUnavailableMenuProducts.clear();
        mUnavailableMenuProducts.addAll(pUnavailableMenuProducts);
        mChecked.retainAll(mBasketables);
        mOpenPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Both switching on and switching off clear the checks and close the open row, since check
     * boxes and swipe actions are never shown together.
     */
    public void setEditMode(boolean pEditMode) {
        mEditMode = pEditMode;
        mChecked.clear();
        mOpenPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * When false, the stepper is hidden, onQuantity ignores taps and getSwipeDirs blocks swiping.
     */
    public void setEditable(boolean pEditable) {
        mEditable = pEditable;
        notifyDataSetChanged();
    }

    /**
     * Shows the swipe actions of the line, as a swipe would, and scrolls to it.
     */
    public void smoothOpenSwipe(int pPosition) {
        // Rebinds the old and the new row so the old one hides its actions; passing -1 only closes
        // the open row.
        int lPrevious = mOpenPosition;
        mOpenPosition = pPosition;
        if (lPrevious != -1) {
            notifyItemChanged(lPrevious);
        }
        if (pPosition != -1) {
            notifyItemChanged(pPosition);
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(pPosition);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView pRecyclerView) {
        super.onAttachedToRecyclerView(pRecyclerView);
        mRecyclerView = pRecyclerView;
        // No drag directions (0) and swipes to either side; the callback is created again each
        // time the adapter is attached.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView pView, @NonNull RecyclerView.ViewHolder pFrom, @NonNull RecyclerView.ViewHolder pTo) {
                // Rows are never reordered.
                return false;
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView pView, @NonNull RecyclerView.ViewHolder pHolder) {
                // Returning 0 stops the swipe before it starts: rows swipe only when editable,
                // outside edit mode and with at least one action enabled.
                return mEditable && !mEditMode && (mEditSwipeEnabled || mDeleteSwipeEnabled) ? super.getSwipeDirs(pView, pHolder) : 0;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder pHolder, int pDirection) {
                // Swiping the open row again closes it, and swiping another row opens that row and
                // closes the previous one.
                int lPosition = pHolder.getAdapterPosition();
                smoothOpenSwipe(lPosition == mOpenPosition ? -1 : lPosition);
                // The line stays in the list, so notifying a change has the swiped row bound and
                // drawn again in place.
                notifyItemChanged(lPosition);
            }
        }).attachToRecyclerView(pRecyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup pParent, int pViewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_basketable, pParent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder pHolder, int pPosition) {
        final Basketable lBasketable = mBasketables.get(pPosition);
        // Holders are recycled, and only item lines set the stepper, the description and
        // strike-through, so these are reset first for vouchers, rewards and gift cards.
        pHolder.mStepper.setVisibility(View.GONE);
        pHolder.mDescription.setVisibility(View.GONE);
        pHolder.mTitle.setPaintFlags(pHolder.mTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        lBasketable.onVisited(new IBasketableVisitor() {
            @Override
            public void onVisit(final BasketItem pItem) {
                // Gives the item the current DAO session so its related records (display record,
                // portion, children) can be loaded through it.
                pItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
                // Uses the display record's name when there is one, otherwise a name built by
                // BasketHelper.
                String lName = pItem.getDisplayRecord() != null ? pItem.getDisplayRecord().getDisplayName() : BasketHelper.getNotProductBasketItemName(pItem, true);
                pHolder.mTitle.setText(lName);
                List<String> lLines = new ArrayList<>();
                // The portion name, when known, is the first part of the description.
                if (pItem.getAztecPortion() != null && pItem.getAztecPortion().getName() != null) {
                    lLines.add(pItem.getAztecPortion().getName());
                }
                // All choices below the item are flattened depth-first before BasketHelper turns
                // them into description lines; only the second value of its result is used.
                List<BasketItem> lChoices = new ArrayList<>();
                for (BasketItem lChild : pItem.getChildren()) {
                    collect(lChoices, lChild);
                }
                if (!lChoices.isEmpty()) {
                    lLines.addAll(BasketHelper.getDescriptions(lChoices, pItem, false).second);
                }
                // For example a portion "Large" and choices giving "Extra cheese" and "No onions"
                // read "Large, Extra cheese, No onions"; no parts at all gives an empty text that
                // hides the description.
                showDescription(pHolder, TextUtils.join(", ", lLines));
                // Line total is unit cost times quantity, for example 2.50 × 3 formats 7.50 in the
                // venue's currency.
                pHolder.mPrice.setText(mCurrencyFormat.format(pItem.getItemCost() * pItem.getQuantity()));
                pHolder.mQuantity.setText(String.valueOf(pItem.getQuantity()));
                pHolder.mStepper.setVisibility(mEditable && !mEditMode ? View.VISIBLE : View.GONE);
                pHolder.mMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At quantity one this asks for zero, which onQuantity ignores, so the
                        // stepper cannot go below one.
                        onQuantity(pHolder, pItem, pItem.getQuantity() - 1);
                    }
                });
                pHolder.mPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQuantity(pHolder, pItem, pItem.getQuantity() + 1);
                    }
                });
                // Struck through when the item's unavailable product id is in the list from
                // setBasketables; otherwise the flag is cleared again.
                boolean lUnavailable = mUnavailableMenuProducts.contains(BasketHelper.getUnavailableMenuProductId(pItem));
                pHolder.mTitle.setPaintFlags(lUnavailable ? pHolder.mTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : pHolder.mTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            @Override
            public void onVisit(DaoVoucher pVoucher) {
                pHolder.mTitle.setText(pVoucher.getVoucherCode());
                // Vouchers and gift cards reduce the basket, so their amount is formatted negated,
                // for example 5 shows as minus five in the venue's currency.
                pHolder.mPrice.setText(mCurrencyFormat.format(-pVoucher.getAmount()));
            }

            @Override
            public void onVisit(RewardItem pRewardItem) {
                pHolder.mTitle.setText(pRewardItem.getRewardName());
                // The count shows as "x 3" only above one; for a single reward the description
                // stays hidden.
                showDescription(pHolder, pRewardItem.getQuantity() > 1 ? "x " + pRewardItem.getQuantity() : null);
                pHolder.mPrice.setText(pRewardItem.getValueText());
            }

            @Override
            public void onVisit(GiftCard pGiftCard) {
                pHolder.mTitle.setText(pGiftCard.getBasketGroupName());
                pHolder.mPrice.setText(mCurrencyFormat.format(-pGiftCard.getAmount()));
            }
        });
        // Applied to every kind of line after the visitor has set its title.
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(pHolder.mTitle, false);

        // The listener is removed before the recycled box is set, so restoring its state does not
        // fire the previous line's listener or change the checked lines.
        pHolder.mCheckBox.setOnCheckedChangeListener(null);
        pHolder.mCheckBox.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        pHolder.mCheckBox.setChecked(mChecked.contains(lBasketable));
        pHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton pButton, boolean pChecked) {
                if (pChecked) {
                    mChecked.add(lBasketable);
                } else {
                    mChecked.remove(lBasketable);
                }
                // Reports the adapter position at toggle time, which can differ from the position
                // this row was bound at.
                mCheckBoxListener.onCheckBoxToggle(pHolder.getAdapterPosition(), lBasketable, pChecked);
            }
        });

        // A row counts as open only outside edit mode, even if the open position was kept.
        boolean lOpen = pPosition == mOpenPosition && !mEditMode;
        // Edit is offered only for item lines; delete for every kind of line.
        pHolder.mEdit.setVisibility(lOpen && mEditSwipeEnabled && lBasketable instanceof BasketItem ? View.VISIBLE : View.GONE);
        pHolder.mDelete.setVisibility(lOpen && mDeleteSwipeEnabled ? View.VISIBLE : View.GONE);
        pHolder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onSwipeEditButtonClick(v, pHolder.getAdapterPosition(), lBasketable);
            }
        });
        pHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onSwipeDeleteButtonClick(v, pHolder.getAdapterPosition(), lBasketable);
            }
        });
    }

    /**
     * Null or empty text hides the description, otherwise it is shown.
     */
    private static void showDescription(ViewHolder pHolder, String pText) {
        pHolder.mDescription.setText(pText);
        pHolder.mDescription.setVisibility(pText == null || pText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A quantity of at least one is stored on the basket's own item (a checked basket's row holds
     * the server's copy) and reported to the listener.
     */
    private void onQuantity(ViewHolder pHolder, BasketItem pItem, int pQuantity) {
        // Quantities below one and any change while not editable are ignored.
        if (pQuantity < 1 || !mEditable) {
            return;
        }
        // Both the bound item and the in-memory basket item get the quantity, and update() writes
        // the latter through its DAO before the listener is told.
        pItem.setQuantity(pQuantity);
        BasketItem lItem = BasketHelper.findBasketItemInMemory(pItem);
        lItem.setQuantity(pQuantity);
        lItem.update();
        mStepperListener.onStepperChanged(pItem, pQuantity);
        // Rebinds the row so the quantity and the line total show the new amount.
        notifyItemChanged(pHolder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mBasketables.size();
    }

    /**
     * Caches the views of listitem_basketable so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mCheckBox;
        final TextView mTitle;
        final TextView mDescription;
        final View mStepper;
        final TextView mMinus;
        final TextView mQuantity;
        final TextView mPlus;
        final TextView mPrice;
        final View mEdit;
        final View mDelete;

        ViewHolder(View pView) {
            super(pView);
            mCheckBox = pView.findViewById(R.id.cb_basketable);
            mTitle = pView.findViewById(R.id.txt_basketable_title);
            mDescription = pView.findViewById(R.id.txt_basketable_description);
            mStepper = pView.findViewById(R.id.ll_basketable_stepper);
            mMinus = pView.findViewById(R.id.btn_basketable_minus);
            mQuantity = pView.findViewById(R.id.txt_basketable_quantity);
            mPlus = pView.findViewById(R.id.btn_basketable_plus);
            mPrice = pView.findViewById(R.id.txt_basketable_price);
            mEdit = pView.findViewById(R.id.btn_basketable_edit);
            mDelete = pView.findViewById(R.id.btn_basketable_delete);
        }
    }
}
