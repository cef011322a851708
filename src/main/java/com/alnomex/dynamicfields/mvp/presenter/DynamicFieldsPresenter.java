package com.alnomex.dynamicfields.mvp.presenter;

import com.obtavo.txdvenues.CoreActivity;

/**
 * This interface define methods to pass a calls to the Presenter
 */
public interface DynamicFieldsPresenter {

    /**
     * Method Calling in the onCreate of Activity Class
     *
     * @param mediusElement Calling Activity (Instance of Core Activity)
     */
    void onCreate(CoreActivity mediusElement);

    /**
     * Validate all fields and notify the listener when they are valid
     * @return true if all fields are valid else returns false
     */
    boolean forceValidation();

}
