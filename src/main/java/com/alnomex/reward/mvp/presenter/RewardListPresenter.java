/*
 * Lets the rewards screen forward activity results, such as the loyalty verification result, to
 * its presenter.
 */
package com.alnomex.reward.mvp.presenter;

import android.app.Activity;

public interface RewardListPresenter {
    void onActivityResult(int requestCode, int resultCode, Activity activity);
}
