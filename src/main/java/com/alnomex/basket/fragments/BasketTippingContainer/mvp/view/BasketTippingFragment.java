/*
 * Builds a radio button for each entry of TipHelper.TIP_PERCENTAGES and keeps the chosen one in
 * step with the basket. A user's choice is stored through TipHelper and makes the presenter
 * require a new basket check. Each basket change redraws the selection from the basket's
 * tipPercentage, and showingTip keeps that redraw from counting as a user choice. The fragment
 * registers with the presenter when constructed and unregisters in onDestroy; edit mode or an
 * empty basket hides it.
 */
package com.alnomex.basket.fragments.BasketTippingContainer.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.presenter.BasketChangeListener;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.tip.TipHelper;

/**
 * The tip choice: shown when the venue supports tips and the basket has been checked, as a
 * percentage of the checked total. A new tip is checked with the basket, so the server holds the
 * tip that the summary and the button show.
 */
public class BasketTippingFragment extends Fragment implements BasketChangeListener {

    /**
     * Set only by the one-argument constructor, which also registers this fragment;
     * unregisterBasketListening skips a null presenter.
     */
    private BasketPresenter basketPresenter;
    private LinearLayout tippingLayout;
    private RadioGroup tipGroup;
    /**
     * True only while checkPercentage selects a button from code, so the checked-change listener
     * ignores those selections.
     */
    private boolean showingTip;

    /**
     * Fragments need a public no-argument constructor for recreation by the framework; this one
     * leaves basketPresenter null and registers nothing.
     */
    public BasketTippingFragment() {
    }

    public BasketTippingFragment(BasketPresenter basketPresenter) {
        this.basketPresenter = basketPresenter;
        basketPresenter.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket_tipping, container, false);
        tippingLayout = view.findViewById(R.id.ll_tipping);
        TextView title = view.findViewById(R.id.txt_tip_title);
        TextView supportingText = view.findViewById(R.id.txt_tip_supporting);
        tipGroup = view.findViewById(R.id.rg_tip);
        title.setText(StyleHelperStyleKeys.Companion.getLeaveTipText());
        supportingText.setText(StyleHelperStyleKeys.Companion.getTippingSupportiveText());
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewSubHeader(title);
        for (int percentage : TipHelper.TIP_PERCENTAGES) {
            RadioButton option = new RadioButton(getActivity());
            option.setId(View.generateViewId());
            // The tag holds the percentage as an Integer; the listener casts it back, and
            // checkPercentage matches against it.
            option.setTag(percentage);
            option.setText(percentage == 0 ? "No tip" : percentage + "%");
            tipGroup.addView(option);
        }
        tipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = group.findViewById(checkedId);
            // When the group is cleared, checkedId is -1 and no button is found, so nothing is
            // stored.
            if (checked != null && !showingTip) {
                TipHelper.setTipPercentage((Integer) checked.getTag());
                basketPresenter.requireCheckbasketCall(true);
            }
        });
        // Hidden until onBasketChanged finds that the basket qualifies.
        tippingLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBasketListening();
    }

    /**
     * The tip follows the checked total; a changed amount is checked once more.
     */
    @Override
    public void onBasketChanged(BasketStateObject basketStateObject) {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        // Visible only if tips are supported, the basket has been checked, it has items or
        // showTipBecauseVoucherIsInBasket() is true, and edit mode is off; e.g. a checked basket
        // with no items and no voucher keeps the tip hidden.
        boolean show = StyleHelperStyleKeys.Companion.getSupportTip() && basket != null && basket.isAfterCheckbasketCall()
                && (basket.getItems().size() > 0 || BasketHelper.showTipBecauseVoucherIsInBasket()) && !basketStateObject.isInEditMode();
        // Registration happens in the constructor, so a basket change can arrive before
        // onCreateView; without views nothing is shown or synced.
        if (tippingLayout == null) {
            return;
        }
        tippingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The amount is captured before setTipPercentage runs, and another check is required
            // only if basket.tip differs afterwards, so a basket change with an unchanged tip does
            // not request a further check.
            double tip = basket.tip;
            TipHelper.setTipPercentage(basket.tipPercentage);
            checkPercentage(basket.tipPercentage);
            if (tip != basket.tip) {
                basketPresenter.requireCheckbasketCall(true);
            }
        }
    }

    /**
     * Selects the button tagged with the percentage while showingTip is set; a percentage with no
     * matching button leaves the current selection as it was.
     */
    private void checkPercentage(int percentage) {
        showingTip = true;
        for (int i = 0; i < tipGroup.getChildCount(); i++) {
            View option = tipGroup.getChildAt(i);
            // Integer.valueOf boxes the int so that equals compares it with the Integer tag by
            // value.
            if (Integer.valueOf(percentage).equals(option.getTag())) {
                tipGroup.check(option.getId());
            }
        }
        showingTip = false;
    }

    @Override
    public void onShowEditMode() {
        // The views may not exist yet, as in onBasketChanged.
        if (tippingLayout != null) {
            tippingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideEditMode() {
        // The basket change that follows leaving edit mode shows the tip again.
    }

    @Override
    public void onShowEmptyBasket() {
        if (tippingLayout != null) {
            tippingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void unregisterBasketListening() {
        if (basketPresenter != null) {
            basketPresenter.unregister(this);
        }
    }
}
