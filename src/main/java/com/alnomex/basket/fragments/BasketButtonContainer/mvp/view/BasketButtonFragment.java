/*
 * Hosts the basket button and wires it to a BasketButtonPresenterImpl built from the basket
 * presenter given to the constructor. onCreateView inflates the layout, shows the root, styles the
 * button and routes clicks to the presenter. The presenter calls back onSetButtonText and
 * setButtonVisibility. onDestroy unregisters the presenter so a destroyed fragment stops receiving
 * basket updates.
 */
package com.alnomex.basket.fragments.BasketButtonContainer.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obtavo.txdvenues.R;
import com.alnomex.basket.fragments.BasketButtonContainer.mvp.presenter.BasketButtonPresenter;
import com.alnomex.basket.fragments.BasketButtonContainer.mvp.presenter.BasketButtonPresenterImpl;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

public class BasketButtonFragment extends Fragment implements BasketButtonView {

    private BasketButtonPresenter presenter;
    private Button basketButton;

    /**
     * Building the presenter here registers it with the basket presenter at once, before any view
     * exists; updates that arrive that early are dropped by the null checks on basketButton.
     */
    public BasketButtonFragment(BasketPresenter myPresenter) {
        this.presenter = new BasketButtonPresenterImpl(myPresenter, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket_button, container, false);
        setViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when the fragment came from the no-argument constructor, which never
        // registered, so there is nothing to unregister.
        if(presenter != null){
            presenter.unregisterBasketListening();
        }
    }

    private void setViews(View view) {

        // basketButton is assigned only here, so onSetButtonText and setButtonVisibility do
        // nothing until onCreateView has run with a presenter.
        if(presenter != null){

            basketButton = view.findViewById(R.id.basketButton);

            LinearLayout rootViewLayout = view.findViewById(R.id.root);
            rootViewLayout.setVisibility(View.VISIBLE);

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(basketButton, false, 0);
            basketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the listener only holds the field, not a
                    // captured presenter.
                    if (presenter != null){
                        presenter.onBasketButtonClicked();
                    }
                }
            });
        }

    }

    /**
     * Leaves presenter null, so setViews wires nothing, the button is never assigned and the root
     * layout's visibility is not changed.
     */
    public BasketButtonFragment(){}


    @Override
    public void onSetButtonText(String string) {
        if (basketButton == null) {
            return;
        }
        basketButton.setText(string);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setButtonText(basketButton, string);
    }

    @Override
    public void setButtonVisibility(int visibility) {
        // A visibility change that arrives before the view exists is lost, not replayed later.
        if (basketButton == null) {
            return;
        }
        basketButton.setVisibility(visibility);
    }


}
