/*
 * Bridges the order client's server callbacks to the basket screen's own callback interfaces, so
 * callers never handle the client types. Each method wraps its callback in a client callback that
 * runs the base handling first and then forwards the basket items, the reward items or the error.
 * Both methods read the current venue and basket, or sales area, from Accessor.getCurrent(), so
 * these must be set before either is called.
 */
package com.alnomex.basketscreen.mvp.interactor;

import com.ixvonor.api.callback.GetRewardsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.CheckBasketResponse;
import com.ixvonor.api.response.GetRewardslResponse;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.TXDApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BasketInteractorImpl implements BasketInteractor {

	@Override
	public void checkBasket(final CheckBasketCallback checkBasketCallback, BaseActivity activity) {

		// Only result.getBasketables() is passed on to checkBasketSuccess; the rest of the
		// response is not forwarded.
		com.ixvonor.api.callback.CheckBasketCallback checkBasketServerCallback = new com.ixvonor.api.callback.CheckBasketCallback() {

			@Override
			public final void onRequestResult(iOrderClient pClient, ApiResponse response, CheckBasketResponse result) {

				super.onRequestResult(pClient, response, result);
				checkBasketCallback.checkBasketSuccess(result.getBasketables());
			}

			@Override
			public final void onRequestFailed(JSONObject pMessage, ApiError pError) {

				super.onRequestFailed(pMessage, pError);
				checkBasketCallback.onError(pError);
			}
		};

		// The order type picks the getBaskets overload: click and collect passes the order type
		// explicitly, and every other mode uses the overload without it.
		int orderType = Accessor.getCurrent().getCurrentBasket().getOrderType();

		try {
			if (orderType == Basket.EOrderingMode.CLICK_AND_COLLECT.getId()) {

				((TXDApplication) activity.getApplication()).getIOrderClient().getBaskets(Accessor.getCurrent().getCurrentVenueId(),
						Accessor.getCurrent().getCurrentBasket(), orderType, checkBasketServerCallback);
			}
			else {
				((TXDApplication) activity.getApplication()).getIOrderClient().getBaskets(Accessor.getCurrent().getCurrentVenueId(),
						Accessor.getCurrent().getCurrentBasket(), checkBasketServerCallback);
			}
		}
		catch (JSONException e) {

			e.printStackTrace();
			// A JSONException thrown while issuing the request reaches the caller through
			// onJsonError rather than onError.
			checkBasketCallback.onJsonError();
		}
	}

	@Override
	public void getRewards(final RewardsCallback pRewardsCallback, BaseActivity activity) {

		GetRewardsCallback rewardsCallback = new GetRewardsCallback() {

			@Override
			public final void onRequestResult(iOrderClient pClient, ApiResponse response, GetRewardslResponse result) {

				super.onRequestResult(pClient, response, result);
				pRewardsCallback.getRewardsSuccess(result.getRewardItemList());
			}

			@Override
			public final void onRequestFailed(JSONObject pMessage, ApiError pError) {

				super.onRequestFailed(pMessage, pError);
				pRewardsCallback.onError(pError);
			}
		};

		// getCurrentSalesArea() is dereferenced here, so a sales area must be current when rewards
		// are requested.
		try {
			((TXDApplication) activity.getApplication()).getIOrderClient().getRewards(Accessor.getCurrent().getCurrentVenueId(),
					Accessor.getCurrent().getCurrentSalesArea().getId(), rewardsCallback);
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
	}
}
