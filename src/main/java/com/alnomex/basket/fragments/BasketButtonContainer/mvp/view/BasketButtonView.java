package com.alnomex.basket.fragments.BasketButtonContainer.mvp.view;

/**
 * View side of the basket button: its label and visibility, set by the presenter.
 */
public interface BasketButtonView {
    void onSetButtonText(String text);

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    void setButtonVisibility(int visibility);
}
