/*
 * Shows the loyalty rewards list and is the view half of a presenter pair. onCreate registers with
 * a basket session, sets up the toolbar and recycler view, shows a loading prompt and then creates
 * the presenter with this activity as its view. The presenter calls back through setAdapter,
 * updateList, onDisplayEmptyView, showErrorDialog, openVerificationScreen and closeActivity.
 * updateList relies on the builder that setAdapter stores, so setAdapter must run first. The
 * basket session is resumed in onStart, paused in onStop and unregistered in onDestroy.
 */
package com.alnomex.reward.mvp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.data.RewardItem;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.basketSession.BasketSession;
import com.alnomex.basketSession.BasketSessionListener;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.LoyaltyRewardsLogsType;
import com.alnomex.loyalty.rewards.adapter.RewardsListAdapterBuilder;
import com.alnomex.reward.RewardHelper;
import com.alnomex.reward.RewardsListListener;
import com.alnomex.reward.mvp.presenter.RewardListPresenter;
import com.alnomex.reward.mvp.presenter.RewardListPresenterImpl;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.List;

public class RewardsListActivity extends BaseActivity implements RewardListView, BasketSessionListener {

    private RewardListPresenter mPresenter;
    private ProgressDialog mProgressDialog;
    private RecyclerView mRewardsRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RelativeLayout mEmptyView;
    private RewardsListAdapterBuilder mRewardsAdapterBuilder;

    private AlertDialog errorAlertDialog;
    /**
     * Created with the activity and not reassigned in this class, so the null checks in the
     * basket-session helpers pass whenever the activity exists.
     */
    private BasketSession basketSession = new BasketSession();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        // Registering makes this activity the listener that receives sessionExpired; onDestroy
        // undoes it.
        basketSession.register(this);
        setToolbar();
        setViews();
        // The prompt stays up until setLayout, onDisplayEmptyView or onDestroy dismisses it.
        mProgressDialog = showProgressPrompt("Loading rewards...");
        // Created after setViews, so the recycler view and empty view are already bound when the
        // presenter calls back into this activity.
        mPresenter = new RewardListPresenterImpl(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The prompt is still showing if no list or empty result arrived before the activity was
        // destroyed.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        basketSession.unregister(this);
    }

    private void setViews() {
        mRewardsRecyclerView = findViewById(R.id.rv_rewards);
        mRewardsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRewardsRecyclerView.setLayoutManager(mLayoutManager);
        mRewardsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mEmptyView = this.findViewById(R.id.rl_emptyView);
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.ll_activity_rewards));
    }

    private void setToolbar() {
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        setBarTitle(RewardHelper.getAddRewardTitleText());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Logs the close tap with a count of 1, then returns RESULT_CANCELED so the caller can
            // tell a dismissal from closeActivity's RESULT_OK.
            FirebaseAnalyticsLogs.logEventRegister(this, LoyaltyRewardsLogsType.LOYALTY_REWARDS_X_BUTTON_TAPPED, 1L);
            setResult(Activity.RESULT_CANCELED);
            finish();
            // Must follow finish so the closing activity slides down while the one below stays in
            // place.
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setAdapter(List<RewardItem> rewards, RewardsListListener listener) {
        // The builder is kept in a field because updateList later asks it to rebuild the adapter
        // from new data.
        mRewardsAdapterBuilder = new RewardsListAdapterBuilder(this, rewards, listener);
        mRewardsRecyclerView.setAdapter(mRewardsAdapterBuilder.buildAdapter());
    }

    @Override
    public void updateList(List<RewardItem> rewards) {
        // updateData returns either a new adapter or null, and setLayout treats null as the empty
        // state.
        setLayout(mRewardsAdapterBuilder.updateData(rewards));
    }

    @Override
    public void closeActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void openVerificationScreen(int redeemedCounter) {
        openLoyaltyCardVerificationScreen(true, redeemedCounter);
    }

    private void setLayout(HeterogeneousAdapter adapter) {
        // Dismissed before branching so the prompt closes in both the filled and the empty case.
        mProgressDialog.dismiss();

        if (adapter != null) {
            mRewardsRecyclerView.setAdapter(adapter);
            mRewardsRecyclerView.setVisibility(View.VISIBLE);
            FirebaseAnalyticsLogs.logEventRegister(this, LoyaltyRewardsLogsType.LOYALTY_REWARDS_LIST_NON_EMPTY_VIEW, 1L);
        } else {
            // The title and subtitle come from style keys, so the wording of the empty rewards
            // state is configurable.
            onDisplayEmptyView((StyleHelperStyleKeys.Companion.getEmptyLoyaltyRewardsTitle()), StyleHelperStyleKeys.Companion.getEmptyLoyaltyRewardsSubtitle(), R.drawable.empty_view_redeem);
            FirebaseAnalyticsLogs.logEventRegister(this, LoyaltyRewardsLogsType.LOYALTY_REWARDS_LIST_EMPTY_VIEW, 1L);
        }
    }

    @Override
    public void onDisplayEmptyView(String emptyTitle, String emptySubtitle, int emptyIcon) {
        // Also dismisses the prompt because the presenter can call this method directly without
        // going through setLayout.
        mProgressDialog.dismiss();
        mRewardsRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Applies the empty-view style first and then fills in title, subtitle and icon; the null
        // arguments leave the other slots unset.
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(mEmptyView, false);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, emptyTitle, emptySubtitle, null, emptyIcon, null, null, false);
    }


    /*Basket session related method*/
    @Override
    public void onStop() {
        super.onStop();
        onPauseBasketsession();

    }

    @Override
    public void onPause() {
        super.onPause();
        // An error alert still showing is dismissed when the activity pauses so it does not stay
        // attached to a backgrounded window.
        if (errorAlertDialog != null && errorAlertDialog.isShowing()) {
            errorAlertDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onResumeBasketSession();
    }

    public void onPauseBasketsession() {
        if (basketSession != null) {
            basketSession.onPause();
        }
    }

    public void onResumeBasketSession() {
        if (basketSession != null) {
            basketSession.onResume();
        }
    }

    @Override
    public void sessionExpired() {
        // Expiry is forwarded only when live basket is enabled; otherwise the notification is
        // ignored.
        if (StyleHelperStyleKeys.Companion.isLiveBasketEnabled()) {
            onSessionExpiredResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are passed on, together with this activity; the result
        // Intent is not forwarded.
        mPresenter.onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void showErrorDialog(String title, String message) {
        // The reference is kept so onPause can dismiss the alert.
        errorAlertDialog = alert(title, message, null, null);
    }

}
