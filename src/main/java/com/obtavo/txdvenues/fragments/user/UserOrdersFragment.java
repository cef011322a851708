/*
 * Lists the signed-in user's orders for the current venue in a RecyclerView. Each onResume shows
 * the progress bar and asks the order client for the orders of the current venue id. The callback
 * runs through the activity buffer. It replaces the contents of mOrders, redraws the list and then
 * shows either the rows or an empty view. A failure reported by the server, or a JSONException
 * while the request is built, hides the progress bar and shows the empty view with a Retry button
 * that runs the load again. mOrders is shared by the callbacks and the adapter, which reads it for
 * every row.
 */
package com.obtavo.txdvenues.fragments.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.api.callback.MyOrdersCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.utilities.ActivityBuffer;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.fragments.BaseFragment;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's past orders at the current venue, newest as the server sends them.
 */
public class UserOrdersFragment extends BaseFragment {

    /**
     * Backing list for OrdersAdapter. Each successful load replaces its whole contents rather than
     * appending, so a reload never duplicates rows.
     */
    private final List<Basket> mOrders = new ArrayList<>();
    private RecyclerView mList;
    private ProgressBar mProgress;
    private RelativeLayout mEmptyView;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View lView = pInflater.inflate(R.layout.fragment_user_orders, pContainer, false);
        mList = lView.findViewById(R.id.rv_orders);
        mProgress = lView.findViewById(R.id.progressBar);
        mEmptyView = lView.findViewById(R.id.rl_emptyView);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads mOrders directly, so it can be attached before any data arrives and
        // reports zero rows until the first result.
        mList.setAdapter(new OrdersAdapter());
        StyleHelper.getInstance().setStyledViewBackground(lView);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(mEmptyView, true);
        return lView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBarTitleWithVenueAddress("My Orders");
        // Loading here rather than in onCreateView refreshes the orders each time the screen comes
        // back to the foreground.
        loadOrders();
    }

    private void loadOrders() {
        mProgress.setVisibility(View.VISIBLE);
        try {
            ((BaseActivity) getActivity()).getTXDApplication().getIOrderClient().getMyOrders(getAccessor().getCurrentVenueId(), new MyOrdersCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, final List<Basket> pResult) {
                    super.onRequestResult(pClient, pResponse, pResult);
                    getActivityBuffer().safely(new ActivityBuffer.IRunnable() {
                        @Override
                        public void run(Activity pActivity) {
                            mProgress.setVisibility(View.GONE);
                            // Clear, add all, then notify: the adapter has to be told after the
                            // list has changed, or it would bind positions against the old size.
                            mOrders.clear();
                            mOrders.addAll(pResult);
                            mList.getAdapter().notifyDataSetChanged();
                            // An empty result counts as success, so its empty view passes no
                            // button text, unlike the failure paths, which offer Retry.
                            if (mOrders.isEmpty()) {
                                showEmptyView("No Orders Yet", "Your orders will appear here.", null);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onRequestFailed(JSONObject pJson, final ApiError pError) {
                    super.onRequestFailed(pJson, pError);
                    getActivityBuffer().safely(new ActivityBuffer.IRunnable() {
                        @Override
                        public void run(Activity pActivity) {
                            mProgress.setVisibility(View.GONE);
                            // The server's error title and message are shown exactly as given.
                            showEmptyView(pError.getTitle(), pError.getMessage(), "Retry");
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // The JSONException is thrown while the request is being built, before any callback
            // can run, so the progress bar is hidden here directly.
            mProgress.setVisibility(View.GONE);
            showEmptyView("Unable to load your orders", e.getMessage(), "Retry");
        }
    }

    /**
     * Shows the styled empty view with the error icon; its click listener always calls loadOrders,
     * which makes the progress bar visible again and leaves it to the callback to hide the empty
     * view on a non-empty result.
     */
    private void showEmptyView(String pTitle, String pMessage, String pButton) {
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, pTitle, pMessage, pButton,
                R.drawable.empty_error_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrders();
                    }
                }, null, false);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.listitem_user_order, pParent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            Basket lOrder = mOrders.get(pPosition);
            TextView lTitle = pHolder.itemView.findViewById(R.id.txt_order_title);
            TextView lDetail = pHolder.itemView.findViewById(R.id.txt_order_detail);
            // Uses the order identifier when present and falls back to basketResponseId when it is
            // null, so either field can produce a title such as Order 1042.
            lTitle.setText(String.format("Order %s", lOrder.moaOrderIdentifier != null ? lOrder.moaOrderIdentifier : lOrder.basketResponseId));
            // The detail line is built from up to three optional parts, each but the total
            // followed by two spaces; the final trim drops a trailing gap, so an order with only a
            // sales area name shows just that name.
            StringBuilder lText = new StringBuilder();
            if (lOrder.getOrderSalesAreaFriendlyName() != null) {
                lText.append(lOrder.getOrderSalesAreaFriendlyName()).append("  ");
            }
            if (lOrder.orderTimeStamp != null) {
                lText.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(lOrder.orderTimeStamp)).append("  ");
            }
            // The total is formatted as currency in the venue's locale, and is left out entirely
            // when there is no current venue to supply that locale.
            if (lOrder.grandTotal != null && getAccessor().getCurrentVenue() != null) {
                lText.append(NumberFormat.getCurrencyInstance(getAccessor().getCurrentVenue().getVenueLocale()).format(lOrder.grandTotal));
            }
            lDetail.setText(lText.toString().trim());
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(lTitle, false);
            StyleHelper.getInstance().setStyledListViewRowSecondaryText(lDetail);
        }

        @Override
        public int getItemCount() {
            return mOrders.size();
        }
    }
}
