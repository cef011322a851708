package com.alnomex.dynamicfields.mvp;

import com.ixvonor.activity.signup.constants.ApiAttribute;

import java.util.List;

/**
 * This interface define methods to pass events on different components
 */
public interface DynamicFieldsListener {
    /**
     * A method called on click dynamic view
     * @param attributeList is for tagging the attribute to the view.
     *                      The User can call this method to get the attribute depending on the index
     * @param isForce to check whether force allow registration or not
     */
    void onValidation(List<ApiAttribute> attributeList, boolean isForce);

    /**
     * A Listener called to bind the event and perform the needful action in the client side
     */
    void onCreateDynamicScreen();

}
