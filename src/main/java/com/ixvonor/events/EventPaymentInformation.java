package com.ixvonor.events;

import com.ixvonor.activity.signup.constants.ApiAttribute;

import java.util.List;

/**
 * Posted (sticky) before a card payment: the extra fields to send with it and whether to save the card.
 */
public class EventPaymentInformation {

    private final List<ApiAttribute> mAdditionalFields;
    private final boolean mSavePaymentMethod;

    public EventPaymentInformation(final List<ApiAttribute> pAdditionalFields, final boolean pSavePaymentMethod) {
        mAdditionalFields = pAdditionalFields;
        mSavePaymentMethod = pSavePaymentMethod;
    }

    public List<ApiAttribute> getAdditionalFields() {
        return mAdditionalFields;
    }

    public boolean isSavePaymentMethod() {
        return mSavePaymentMethod;
    }
}
