/*
 * Presents a day-grouped list of ordering timeslots and handles the user's pick. onUpdateTimeslots
 * asks the interactor for timeslots, keeps them in timeslots, and setTimeSlots rebuilds titlesDay
 * and timeslotRequestAllList in place; the constructor already handed those same instances to the
 * view's adapter. Tapping an available slot fetches the menus for that time and disables the list
 * while the request runs. proceedWithMenuList then saves the slot to the basket. After that it
 * closes the screen, routes to the menu or location screen, or first shows a basket warning. The
 * route after a pick depends on the mode set through setRedirectToMenu, which defaults to not
 * redirecting.
 */
package com.alnomex.timeslotlist.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;

import com.ixvonor.api.request.TimeslotsRequest;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.ApiHistoryDao;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.Menu;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.util.AlertErrorDialogHelper;
import com.obtavo.util.Util;
import com.alnomex.calls.login.SignUpConfigCall;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.deliverytolocation.additionalinformation.mvp.presenter.DeliveryAdditionalInfoPresenterImpl;
import com.alnomex.deliverytolocation.additionalinformation.mvp.view.DeliveryAdditionalInfoActivity;
import com.alnomex.menulist.util.MenuDisplayType;
import com.alnomex.menulist.util.MenuItemHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.timeslotlist.MenuTimeslotHelper;
import com.alnomex.timeslotlist.TimeslotHelper;
import com.alnomex.timeslotlist.adapter.TimeSlotAdapter;
import com.alnomex.timeslotlist.mvp.interactor.TimeslotListInteractor;
import com.alnomex.timeslotlist.mvp.interactor.TimeslotListInteractorImpl;
import com.alnomex.timeslotlist.mvp.view.TimeslotListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class TimeslotListPresenterImpl implements TimeslotListPresenter {

    /**
     * Title and message of the local error dialog shown when an unavailable timeslot is tapped; no
     * request is made in that case.
     */
    private static final String TIMESLOT_UNAVAILABLE_TITLE = "Timeslot unavailable";
    private static final String TIMESLOT_UNAVAILABLE_MSG = "Sorry, we are unable to accept more orders at this time. Please select a different timeslot.";
    private BaseActivity baseActivity;
    private TimeslotListView timeslotListView;
    private TimeslotListInteractor timeslotListInteractor;
    /**
     * Day titles in order of first appearance. The adapter holds this exact list, so it is
     * refilled with clear and add and never reassigned.
     */
    private List<String> titlesDay = new ArrayList<>();
    private List<Menu> currentMenuList = new ArrayList<>();
    /**
     * Maps each day title to that day's timeslots, each paired with whether it equals the current
     * basket timeslot. LinkedHashMap keeps keys in insertion order, matching titlesDay, and the
     * adapter holds this instance too.
     */
    private LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslotRequestAllList = new LinkedHashMap<>();
    /**
     * Last list returned by the interactor, reused by saveTimeslotAndRefresh to redraw selection
     * flags without another request.
     */
    private List<TimeslotsRequest.Timeslot> timeslots = new ArrayList<>();
    private TIMESLOT_REDIRECTION timeslot_redirection = TIMESLOT_REDIRECTION.DONT_REDIRECT;
    public enum TIMESLOT_REDIRECTION {
        REDIRECT_TO_MENU, DONT_REDIRECT
    }

    /**
     * Rows subtracted from the current timeslot's index when scrolling, so the selected row lands
     * a few rows below the top; index 10 gives selection 7.
     */
    private int BOUND_ROW_SELECTION = 3;

    /**
     * The adapter is attached at construction, so the view must accept setAdapter before any
     * timeslots have loaded.
     */
    public TimeslotListPresenterImpl(BaseActivity baseActivity, final TimeslotListView timeslotListView) {
        this.baseActivity = baseActivity;
        this.timeslotListView = timeslotListView;
        this.timeslotListInteractor = new TimeslotListInteractorImpl();
        setAdapter();
    }

    private void setAdapter() {
        final TimeSlotAdapter.TimeSlotListener listener = new TimeSlotAdapter.TimeSlotListener() {
            @Override
            public void onTImeslotClicked(TimeslotsRequest.Timeslot timeslot) {
                timeSlotClicked(timeslot);
            }
        };
        timeslotListView.setAdapter(titlesDay, timeslotRequestAllList, listener);
    }


    /**
     * Persists the pick, then redraws with scrollToCurrent false, so the selected flags move to
     * the new slot while the scroll position sent to the view is -1.
     */
    private void saveTimeslotAndRefresh(String timeSlot) {
        saveTimeslotAndOrderingMode(timeSlot);
        setTimeSlots(timeslots, false);
    }

    private void proceedWithMenuList(List<Menu> menuList, final String timeSlot) {
        // Basket items the helper reports for the returned menu list; an empty result lets the
        // pick be saved straight away.
        ArrayList<BasketItem> basketItemArrayList = MenuTimeslotHelper.getbasketItemsFromDifferentMenu(menuList);
        // Computed before any save, from the menu id in use before this pick and the new menus.
        final boolean shouldBackUserToMenuSelection = MenuTimeslotHelper.ifMenuListChanged(Accessor.getCurrent().getCurrentMenuId(), menuList);
        // No reported items: save immediately, then either run the additional-info request or
        // close, passing whether the user should go back to menu selection.
        if (basketItemArrayList.size() == 0) {
            saveTimeslotAndRefresh(timeSlot);
            if (timeslot_redirection == TIMESLOT_REDIRECTION.REDIRECT_TO_MENU) {
                callAdditionalFieldsRequest();
            } else if (timeslot_redirection == TIMESLOT_REDIRECTION.DONT_REDIRECT) {
                timeslotListView.closeActivity(shouldBackUserToMenuSelection);
            }
        } else {
            // With reported items, saving waits until the user picks an action in the warning
            // dialog, and both actions save before leaving.
            MenuTimeslotHelper.MenuTimeslotHelperListener changeMind = new MenuTimeslotHelper.MenuTimeslotHelperListener() {
                @Override
                public void onCloseAction() {
                    saveTimeslotAndRefresh(timeSlot);
                    timeslotListView.closeActivity(shouldBackUserToMenuSelection);
                }

                @Override
                public void navigateToMenu() {
                    saveTimeslotAndRefresh(timeSlot);
                    MenuTimeslotHelper.onNavigateToMenu(baseActivity);
                }
            };

            // The user stays on this screen while the dialog is up, so the list disabled by the
            // menu request is re-enabled here; the other branch leaves it disabled because the
            // screen is left.
            timeslotListView.setEnableTimeslotList(true);
            MenuTimeslotHelper.showSelectTimeslotWarning(baseActivity, basketItemArrayList, timeslot_redirection, changeMind, timeSlot);
        }
    }

    /**
     * Asks the order client for additional order info to decide between the location screen and
     * the menu; on error it falls back to showing the location screen.
     */
    private void callAdditionalFieldsRequest() {
        SignUpConfigCall.JsonCallListener signUpConfigCall = new SignUpConfigCall.JsonCallListener() {
            @Override
            public void success(JSONObject jsonObject) {
                boolean shouldShowLocationScreen = DeliveryToLocationHelper.shouldShowLocationScreen(jsonObject);
                redirectAfterClickOnTImeSlot(shouldShowLocationScreen);
            }

            @Override
            public void onError(ApiError apiError) {
                // Deletes stored API history rows for the getAdditionalOrderInformation endpoint
                // before falling back.
                Accessor.getCurrent().getDaoSession().getApiHistoryDao().queryBuilder().where(ApiHistoryDao.Properties.Endpoint.eq("getAdditionalOrderInformation")).buildDelete().executeDeleteWithoutDetachingEntities();
                redirectAfterClickOnTImeSlot(true);
            }
        };
        DeliveryToLocationHelper.callGetAdditionalInfo(((TXDApplication) baseActivity.getApplication()).getIOrderClient(), signUpConfigCall);
    }

    private void redirectAfterClickOnTImeSlot(boolean shouldShowLocationScreen) {
        // The location screen needs both the flag and the current ordering mode to be
        // delivery-to-location; any other case goes to the menu.
        if (shouldShowLocationScreen &&
                Accessor.getCurrent().getOrderingMode() == Basket.EOrderingMode.DELIVERY_TO_LOCATION) {
            Bundle params = new Bundle();
            // Tells the info screen to continue to the menu afterwards and not to force another
            // additional-info call, since one was just made.
            params.putBoolean(DeliveryAdditionalInfoPresenterImpl.REDIRECT_TO_MENU_KEY, true);
            params.putBoolean(DeliveryAdditionalInfoPresenterImpl.FORCE_GET_ADDITIONAL_CALL_KEY, false);

            baseActivity.openActivity(DeliveryAdditionalInfoActivity.class, false, 0, Util.findColor(StyleHelperStyleKeys.Companion.getViewFullScreenLayoutButtonTintColor()),
                    1, params);
            // Replaces the default transition so the new screen slides in from the left while this
            // one stays.
            baseActivity.overridePendingTransition(R.anim.slide_left, R.anim.stay);
        } else {
            MenuTimeslotHelper.onNavigateToMenu(baseActivity);
        }
    }


    /**
     * Call GetMenuList API with the time of the selected timeslot.
     *
     * @param timeslot selected timeslot
     */
    private void getMenuListForSelectedTimeslot(TimeslotsRequest.Timeslot timeslot) {
        // Passes the raw time string, which is also what gets saved to the basket later.
        getMenuListForSelectedTimeslot(timeslot.getTime());
    }

    /**
     * Call GetMenuList API with specific timeSlot, unless the timeslot list is disabled.
     *
     * @param selectedTimeslotString selected timeslot
     */
    private void getMenuListForSelectedTimeslot(final String selectedTimeslotString) {
        final MenuItemHelper.GetMenuListCallback menuListCallback = new MenuItemHelper.GetMenuListCallback() {
            @Override
            public void menuListSuccess(List<Menu> menus, boolean shouldShowMenuChangedWarning, MenuDisplayType menuDisplayType) {
                proceedWithMenuList(menus, selectedTimeslotString);
            }

            @Override
            public void onError(ApiError error) {
                timeslotListView.setEnableTimeslotList(true);
            }
        };

        // The enabled state doubles as an in-flight guard: disabling right after starting the
        // request ignores repeat taps until it is re-enabled on error, in the warning path, or by
        // onUpdateTimeslots.
        if (timeslotListView.isTimeslotListEnabled()) {
            MenuItemHelper.Companion.getMenuList(baseActivity, selectedTimeslotString, menuListCallback);
            timeslotListView.setEnableTimeslotList(false);
        }
    }


    /**
     * Timeslot clicked by user.
     *
     * @param timeslot - clicked timeslot by user
     */
    private void timeSlotClicked(TimeslotsRequest.Timeslot timeslot) {
        // Availability is checked locally before any network call.
        if (timeslot.isAvailable()) {
            getMenuListForSelectedTimeslot(timeslot);
        } else {
            ApiError apiError = new ApiError(1, TIMESLOT_UNAVAILABLE_TITLE, TIMESLOT_UNAVAILABLE_MSG);
            AlertErrorDialogHelper.createAlertErrorDialog(baseActivity, apiError);
        }
    }

    /**
     * Writes the time and the current ordering mode's id into the current basket, persists it
     * through the DAO, then clears the DAO session cache; the save must come before the clear.
     */
    private void saveTimeslotAndOrderingMode(String timeSlot) {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        basket.setTimeSlot(timeSlot);
        basket.setOrderType(Accessor.getCurrent().getOrderingMode().getId());
        Accessor.getCurrent().getDaoSession().getBasketDao().save(basket);
        basket.update();
        Accessor.getCurrent().getDaoSession().clear();
    }

    /**
     * Set timeslot to view. Choose the right row which is now selected if scrollToCurrent is true
     * @param timeslots - timeslot list
     * @param scrollToCurrent - flag (true - we should scroll and selected top visible item and set current selected timeslot)
     */
    private void setTimeSlots(List<TimeslotsRequest.Timeslot> timeslots, boolean scrollToCurrent) {
        // Cleared in place rather than replaced because the adapter keeps references to both
        // collections.
        titlesDay.clear();
        timeslotRequestAllList.clear();

        String currentTimeslot = Accessor.getCurrent().getCurrentTimeSlot();

        int currentSelectedPosition = -1, positionTop = -1;
        for (int i = 0; i < timeslots.size(); i++) {
            TimeslotsRequest.Timeslot timeslot = timeslots.get(i);

            String formattedTimeSlot = TimeslotHelper.getTimeslotFiendlyName(timeslot.getTime());
            // The group title is the friendly name up to its first comma, so the name must contain
            // one; for example "Today, 12:30" gives "Today".
            String title = formattedTimeSlot.substring(0, formattedTimeSlot.indexOf(","));

            List<Pair<TimeslotsRequest.Timeslot, Boolean>> timeslotRequestOneDay;

            // Slots sharing a title join the existing group; a new title is appended to titlesDay,
            // so group order follows first appearance.
            if (timeslotRequestAllList.containsKey(title)) {
                timeslotRequestOneDay = timeslotRequestAllList.get(title);
            } else {
                titlesDay.add(title);
                timeslotRequestOneDay = new ArrayList<>();
            }

            // positionTop is an index into the flat timeslot list across all days, not a group
            // position.
            if (null != currentTimeslot && currentTimeslot.length() > 0 && currentTimeslot.equals(timeslot.getTime())) {
                positionTop = i;
            }

            timeslotRequestOneDay.add(new Pair<>(timeslot, isSelected(timeslot)));
            // Re-putting an existing key keeps its original place in the LinkedHashMap.
            timeslotRequestAllList.put(title, timeslotRequestOneDay);
        }
        timeslotListView.setTimeslotList(titlesDay, timeslotRequestAllList);


        if (scrollToCurrent) {
            // Only the initial load scrolls; for example positionTop 10 gives selection 7.
            currentSelectedPosition = positionTop - BOUND_ROW_SELECTION;
        } else {
            currentSelectedPosition = -1;
        }
        timeslotListView.setTimeslotSelection(currentSelectedPosition);

        // Every day group is expanded after each rebuild.
        for (int i = 0; i < titlesDay.size(); i++) {
            timeslotListView.expandGroup(i);
        }
    }

    /**
     * Checking if clicked time slot is selected one.
     * true - if timeslot is same as one clicked by user
     * @param timeslot - clicked timeslot by click
     * @return currentTimeslot == timeslot
     */
    private boolean isSelected(TimeslotsRequest.Timeslot timeslot) {

        // Compares raw time strings with the current timeslot; a null current timeslot marks
        // nothing selected.
        return Accessor.getCurrent().getCurrentTimeSlot() != null && Accessor.getCurrent().getCurrentTimeSlot().equals(timeslot.getTime());
    }

    /**
     * Request the timeslot list for the current venue, sales area and ordering mode
     * @param showLoading - true to show the loading empty view while requesting
     */
    @Override
    public void onUpdateTimeslots(boolean showLoading) {
        // Re-enables taps, which may have been left disabled by an earlier menu request.
        timeslotListView.setEnableTimeslotList(true);

        if (showLoading) {
            showLoadingEmptyView();
        }

        TimeslotListInteractor.TimeslotCallback timeslotCallback = new TimeslotListInteractor.TimeslotCallback() {
            @Override
            public void onReturnTimeslotList(List<TimeslotsRequest.Timeslot> list) {

                timeslots.clear();
                timeslots.addAll(list);
                // An empty result shows the empty view instead of the list; progress is hidden in
                // both branches below.
                if (timeslots.size() == 0) {
                    showEmptyTimeslotListEmptyView();
                } else {
                    setTimeSlots(timeslots, true);
                }
                timeslotListView.hideEmptyViewProgress();
            }

            @Override
            public void onError(ApiError error) {
                // The error view hides progress itself and offers a retry that reloads with the
                // loading view.
                showErrorEmptyView(error);
            }
        };

        // Venue, sales area and ordering mode all come from the current Accessor state at call
        // time.
        timeslotListInteractor.getTimeslotList(baseActivity, Accessor.getCurrent().getPreferences().getVenueId(), Accessor.getCurrent().getPreferences().getSalesAreaId(), Accessor.getCurrent().getOrderingMode().getId(), timeslotCallback);
    }

    /**
     * Show loading progress while timeslots are requested
     */
    private void showLoadingEmptyView() {
        // Builds a title such as "Loading <venue>'s <phrase>s" using the same phrase as the screen
        // title.
        String title = "Loading " + Accessor.getCurrent().getCurrentVenue().getName() + "'s " + getTimeSlotFriendlyPhrase() +"s";

        timeslotListView.onDisplayEmptyView(title, "", R.drawable.empty_clock_black, null, null);
        timeslotListView.showEmptyViewProgress();
    }


    /**
     * Show empty view in case when no timeslots  for selected order type
     */
    private void showEmptyTimeslotListEmptyView() {
        String title = Accessor.getCurrent().getCurrentVenue().getName() + "'s " + getTimeSlotFriendlyPhrase() +"s";

        // This message uses the generic friendly name even for delivery-to-location baskets,
        // unlike the title above.
        String message = "Unfortunately there are no " + StyleHelperStyleKeys.Companion.getTimeslotFriendlyName() + "s available for " + Accessor.getCurrent().getCurrentVenue().getName() + ", please check back soon.";

        timeslotListView.onDisplayEmptyView(title, message, R.drawable.empty_clock_black, null, null);
    }


    /**
     * Show api error in case geting timeslot failed.
     * @param apiError - application representation of backend error.
     */
    private void showErrorEmptyView(final ApiError apiError) {
        timeslotListView.hideEmptyViewProgress();
        View.OnClickListener onRetryAction;
        onRetryAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying passes true, so the loading view replaces the error view while the new
                // request runs.
                onUpdateTimeslots(true);
            }
        };


        timeslotListView.onDisplayEmptyView(apiError.getTitle(), apiError.getMessage(), R.drawable.empty_error_black, "Retry", onRetryAction);
    }


    /**
     * Let's associate what's should be the next destination after user clicked in timeslot option. Options are menu screen, location screen or none
     * @param redirect_to_menu - true = go to menu screen, false = do not go any place
     */
    @Override
    public void setRedirectToMenu(boolean redirect_to_menu) {
        // True maps to REDIRECT_TO_MENU and false to DONT_REDIRECT; proceedWithMenuList and the
        // warning dialog read this value.
        this.timeslot_redirection = redirect_to_menu ? TIMESLOT_REDIRECTION.REDIRECT_TO_MENU : TIMESLOT_REDIRECTION.DONT_REDIRECT;
    }

    @Override
    public String getTitle() {
        // Produces text such as "Select a <phrase>", using the same phrase logic as the empty
        // views.
        return "Select a " + getTimeSlotFriendlyPhrase();
    }


    /**
     * Chooses the delivery-to-location phrase only when a current basket exists and its own order
     * mode is delivery-to-location; a null basket gets the generic name.
     */
    private String getTimeSlotFriendlyPhrase() {
        if (Accessor.getCurrent().getCurrentBasket() != null &&
                Accessor.getCurrent().getCurrentBasket().getOrderMode() == Basket.EOrderingMode.DELIVERY_TO_LOCATION) {
            return StyleHelperStyleKeys.Companion.getDelivery2LocationTimePhrasePhrase();
        }
        return StyleHelperStyleKeys.Companion.getTimeslotFriendlyName();
    }
}
