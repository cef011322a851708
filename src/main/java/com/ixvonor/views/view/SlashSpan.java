package com.ixvonor.views.view;

/**
 * Shows its text followed by " / " that is not part of the text (month / year of a card's expiry).
 */
public class SlashSpan extends SpaceSpan {

    public SlashSpan() {
        super(" / ");
    }
}
