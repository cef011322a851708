/*
 * The screen tells its presenter when it resumes and when it closes.
 */
package com.alnomex.deliverytolocation.additionalinformation.mvp.presenter;

public interface DeliveryAdditionalInfoPresenter {
    void onResume();

    void onClose();
}
