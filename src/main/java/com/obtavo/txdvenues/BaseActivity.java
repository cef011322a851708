/*
 * Screens extending this register with EventBus from onStart to onStop, and a sign-in state change
 * rebuilds their options menu. Toolbar colours come from the intent extras that
 * CoreActivity.openActivity adds, and fall back to the style's colours. The basket, filter and
 * favourite toolbar items are refreshed either with a given MenuItem or through mTopMenu, which a
 * subclass assigns once its menu is inflated. Back presses are offered to the registered listeners
 * before the default handling, and the navigation helpers all start screens through openActivity.
 */
package com.obtavo.txdvenues;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.ixvonor.activity.signup.NativeSignInActivity;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.Favourite;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.Venue;
import com.ixvonor.events.EventUserSignInStateChanged;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.basket.mvp.view.BasketActivity;
import com.alnomex.menulist.container.view.MenuListContainerActivity;
import com.alnomex.menulist.util.MenuItemHelper;
import com.alnomex.paymybill.bilscreen.mvp.view.BillScreenActivity;
import com.alnomex.portiondialog.PortionDialogFragment;
import com.alnomex.protocol.IBackButtonListener;
import com.alnomex.salesArea.SalesAreaHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's screens: toolbar titles and colours, the basket, filter and favourite
 * toolbar items, back button listeners, EventBus registration and the common navigation.
 */
public class BaseActivity extends CoreActivity {

    /**
     * Request code that openBasket uses to start the basket screen, so its result comes back
     * through onActivityResult.
     */
    public static final int REQUEST_BASKET = 567;
    /**
     * Extra keys that onSessionExpiredResult puts on the result intent; the calling screen looks
     * for them in the data it receives.
     */
    private static final String SESSION_EXPIRED_KEY = "SESSION_EXPIRED_KEY";
    private static final String SESSION_EXPIRED_FORCED_KEY = "SESSION_EXPIRED_FORCED_KEY";

    /**
     * While this is null, the refreshFilterActive and refreshBasketCount overloads that take no
     * MenuItem do nothing.
     */
    protected android.view.Menu mTopMenu;
    /**
     * Asked in list order by onBackPressed; callers add and remove entries through
     * getBackButtonListeners, which hands out this list itself.
     */
    private final List<IBackButtonListener> mBackButtonListeners = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so registering only when not yet
        // registered keeps repeated starts harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart, so events reach this screen only while it is
        // started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout may have no toolbar view, or another view type under this id; the instanceof
        // check skips tinting in both cases.
        View lToolbar = findViewById(R.id.toolbar);
        if (lToolbar instanceof Toolbar && ((Toolbar) lToolbar).getNavigationIcon() != null) {
            ((Toolbar) lToolbar).getNavigationIcon().setColorFilter(getApplyToolbarTintColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The toolbar takes the colour passed by openActivity, or the style's toolbar colours.
     */
    @Override
    public void setSupportActionBar(Toolbar pToolbar) {
        super.setSupportActionBar(pToolbar);
        if (pToolbar != null) {
            // The style colour is only the default: openActivity adds this extra only for a
            // non-zero colour, so a screen opened without one keeps the style's background.
            pToolbar.setBackgroundColor(getIntent().getIntExtra(INTENTKEY_TOOLBAR_COLOR, Util.findColor(StyleHelperStyleKeys.Companion.getToolbarBackgroundColor())));
            pToolbar.setTitleTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getToolbarTitleColor()));
            pToolbar.setSubtitleTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getToolbarTitleColor()));
        }
    }

    public int getApplyToolbarTintColor() {
        // Same fallback as the toolbar background: the extra wins when present, else the style's
        // item tint colour.
        return getIntent().getIntExtra(INTENTKEY_TOOLBAR_TINT_COLOR, Util.findColor(StyleHelperStyleKeys.Companion.getToolbarItemTintColor()));
    }

    /**
     * Delivered on the main thread, so onUserSignInStateChange may touch views and the menu
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserSignInStateChangedEvent(EventUserSignInStateChanged pEvent) {
        onUserSignInStateChange(pEvent);
    }

    protected void onUserSignInStateChange(EventUserSignInStateChanged pEvent) {
        // Subclasses override this to react further; the default only rebuilds the options menu so
        // items depending on sign-in are refreshed.
        invalidateOptionsMenu();
    }

    public View $(int pId) {
        return findViewById(pId);
    }

    public Accessor getAccessor() {
        return Accessor.getCurrent();
    }

    public TXDApplication getTXDApplication() {
        return (TXDApplication) getApplication();
    }

    public List<IBackButtonListener> getBackButtonListeners() {
        return mBackButtonListeners;
    }

    /**
     * A listener returning true consumes the press; otherwise the screen goes back as usual.
     */
    @Override
    public void onBackPressed() {
        // Walks a copy, so a listener may remove itself while being called; the first listener
        // returning true stops the walk and the later ones are not asked.
        for (IBackButtonListener lListener : new ArrayList<>(mBackButtonListeners)) {
            if (lListener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void setBarTitle(String pTitle) {
        setBarTitle(pTitle, null);
    }

    public void setBarTitle(String pTitle, String pSubtitle) {
        if (getSupportActionBar() != null) {
            String lTransformation = StyleHelperStyleKeys.Companion.getToolbarTitleTextTransformation();
            // Only the title gets the style's text transformation; the subtitle is shown as given,
            // and a null title clears the title.
            getSupportActionBar().setTitle(pTitle != null ? StyleHelper.getInstance().transformString(pTitle, lTransformation) : null);
            getSupportActionBar().setSubtitle(pSubtitle);
        }
    }

    public void setBarTitleWithVenueName(String pTitle) {
        Venue lVenue = getAccessor().getCurrentVenue();
        // With no current venue the subtitle is cleared.
        setBarTitle(pTitle, lVenue != null ? SalesAreaHelper.getFullVenueName(lVenue, lVenue.getName()) : null);
    }

    public void setFormattedBarTitleWithVenueNameAndSalesArea(String pTitle) {
        Venue lVenue = getAccessor().getCurrentVenue();
        Basket lBasket = getAccessor().getCurrentBasket();
        // Both a venue and a basket are needed for the sales area subtitle; when either is missing
        // only the venue name is shown.
        if (lVenue != null && lBasket != null) {
            setBarTitle(pTitle, SalesAreaHelper.getVenueSalesAreaTitle(lVenue, lBasket));
        } else {
            setBarTitleWithVenueName(pTitle);
        }
    }

    /**
     * Styles a title view as the toolbar title: colour, font and text transformation.
     */
    public static void setStylediZoneNavigationBarTitle(TextView pTextView, String pTitle) {
        pTextView.setText(StyleHelper.getInstance().transformString(pTitle, StyleHelperStyleKeys.Companion.getToolbarTitleTextTransformation()));
        pTextView.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getToolbarTitleColor()));
        String lFont = StyleHelperStyleKeys.Companion.getToolbarTitleFont();
        if (lFont != null) {
            pTextView.setTypeface(FontCacheHelper.getFont(pTextView.getContext().getAssets(), lFont));
        }
    }

    public void openFilterSettings() {
    }

    public void openFragment(Fragment pFragment, Bundle pArguments) {
        if (pArguments != null) {
            pFragment.setArguments(pArguments);
        }
        // Replaces everything in the content view; allowing state loss lets the commit run after
        // the state was saved, but such a change is not restored if the screen is recreated.
        getFragmentManager().beginTransaction().replace(android.R.id.content, pFragment).commitAllowingStateLoss();
    }

    private void tintActionView(MenuItem pItem) {
        // The action view must hold an iv_actionview_icon view; mutating the icon first keeps the
        // tint off other users of the same drawable.
        ImageView lIcon = pItem.getActionView().findViewById(R.id.iv_actionview_icon);
        Drawable lDrawable = pItem.getIcon();
        if (lDrawable != null) {
            lDrawable = lDrawable.mutate();
            lDrawable.setColorFilter(getApplyToolbarTintColor(), PorterDuff.Mode.SRC_ATOP);
            lIcon.setImageDrawable(lDrawable);
        }
    }

    /**
     * Shows the filter item's badge while filters of the given mode are set.
     */
    public void refreshFilterActive(MenuItem pItem, boolean pTint, Long pFilterMode) {
        if (pItem == null || pItem.getActionView() == null) {
            return;
        }
        if (pTint) {
            tintActionView(pItem);
        }
        TextView lBadge = pItem.getActionView().findViewById(R.id.tv_actionview_badge);
        // The filter badge is a bare marker: its text is cleared and only its visibility shows
        // whether filters of this mode are set.
        lBadge.setText("");
        lBadge.setVisibility(getAccessor().isFiltersEnabled(pFilterMode) ? View.VISIBLE : View.GONE);
    }

    public void refreshFilterActive(boolean pTint, Long pFilterMode) {
        if (mTopMenu != null) {
            refreshFilterActive(mTopMenu.findItem(R.id.action_showmenufilter), pTint, pFilterMode);
        }
    }

    /**
     * @return The quantity of products in the current basket; choices are not counted.
     */
    public int getBasketCount() {
        int lCount = 0;
        Basket lBasket = getAccessor().getCurrentBasket();
        if (lBasket != null) {
            for (BasketItem lItem : lBasket.getItems()) {
                // Items with a parent id are choices belonging to another item and are left out,
                // as are zero or negative quantities; e.g. a product of quantity 2 with a choice
                // of quantity 2, plus another product of 1, counts 3.
                if (lItem.getParentId() == null && lItem.getQuantity() > 0) {
                    lCount += lItem.getQuantity();
                }
            }
        }
        return lCount;
    }

    /**
     * Writes the basket count on the item's badge; an empty basket hides it when pHideEmpty.
     */
    public void refreshBasketCount(MenuItem pItem, boolean pHideEmpty) {
        if (pItem == null || pItem.getActionView() == null) {
            return;
        }
        int lCount = getBasketCount();
        TextView lBadge = pItem.getActionView().findViewById(R.id.tv_actionview_badge);
        lBadge.setText(String.valueOf(lCount));
        // With pHideEmpty false an empty basket still shows a badge reading 0.
        lBadge.setVisibility(lCount == 0 && pHideEmpty ? View.GONE : View.VISIBLE);
        // Screen readers announce the count, e.g. "Basket, 3 items".
        pItem.getActionView().setContentDescription("Basket, " + lCount + " items");
    }

    public void refreshBasketCount(boolean pHideEmpty) {
        if (mTopMenu != null) {
            refreshBasketCount(mTopMenu.findItem(R.id.action_basket), pHideEmpty);
        }
    }

    public void refreshBasketIcon(MenuItem pItem) {
        if (pItem != null && pItem.getActionView() != null) {
            tintActionView(pItem);
        }
    }

    public void openBasket() {
        startActivityForResult(new Intent(this, BasketActivity.class), REQUEST_BASKET);
    }

    public void toggleFavouriteVenue(Venue pVenue) {
        // Favourites are stored by venue id: removing deletes that key, and adding uses
        // insertOrReplace so an existing row for the id is overwritten rather than failing.
        if (pVenue.getIsFavourite()) {
            getAccessor().getDaoSession().getFavouriteDao().deleteByKey(pVenue.getId());
        } else {
            Favourite lFavourite = new Favourite();
            lFavourite.setId(pVenue.getId());
            getAccessor().getDaoSession().getFavouriteDao().insertOrReplace(lFavourite);
        }
    }

    /**
     * The heart is full for a favourite venue and faded otherwise.
     */
    public void refreshFavouriteIcon(MenuItem pItem) {
        Venue lVenue = getAccessor().getCurrentVenue();
        if (pItem == null || lVenue == null) {
            return;
        }
        // Mutating the drawable keeps the tint and alpha below from changing other uses of the
        // same heart resource.
        Drawable lDrawable = getResources().getDrawable(R.drawable.selector_heart).mutate();
        lDrawable.setColorFilter(getApplyToolbarTintColor(), PorterDuff.Mode.SRC_ATOP);
        // 255 is fully opaque; 110 of 255 leaves the heart at about 43% opacity for a venue that
        // is not a favourite.
        lDrawable.setAlpha(lVenue.getIsFavourite() ? 255 : 110);
        pItem.setIcon(lDrawable);
        pItem.setTitle(lVenue.getIsFavourite() ? "Remove favourite" : "Add favourite");
    }

    public void showNotification(Snackbar pSnackbar, Snackbar.Callback pCallback, boolean pStyled, String pActionText, View.OnClickListener pListener) {
        if (pActionText != null) {
            // An action is added only with text; a listener passed without text is not attached.
            pSnackbar.setAction(pActionText, pListener);
        }
        if (pStyled) {
            StyleHelper.getInstance().setStyledNotification(pSnackbar);
        }
        if (pCallback != null) {
            pSnackbar.addCallback(pCallback);
        }
        pSnackbar.show();
    }

    public void selectVenue(Venue pVenue) {
        selectVenue(pVenue.getId(), true);
    }

    /**
     * Makes the venue current and opens its home, above any venue screen already open. With
     * pFinish this screen closes.
     */
    public void selectVenue(long pVenueId, boolean pFinish) {
        // setCurrentVenue is called only when the venue changes; selecting the current venue again
        // just reopens its screen.
        if (getAccessor().getCurrentVenueId() != pVenueId) {
            getAccessor().setCurrentVenue(pVenueId);
        }
        Intent lIntent = new Intent(this, VenueActivity.class);
        // When a VenueActivity is already in the task, the screens above it close and it gets this
        // intent instead of a new one being stacked.
        lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(lIntent);
        if (pFinish) {
            finish();
        }
    }

    public void openSignup() {
        onLaunchNativeSignUp(new Bundle(), false);
    }

    public void onLaunchNativeSignUp(Bundle pBundle, boolean pFinish) {
        // -1 makes openActivity start the screen without waiting for a result.
        onLaunchNativeSignUp(pBundle, pFinish, -1);
    }

    public void onLaunchNativeSignUp(Bundle pBundle, boolean pFinish, int pRequestCode) {
        openActivity(NativeSignInActivity.class, pFinish, null, null, pRequestCode, pBundle);
    }

    /**
     * Opens the menus of the current sales area.
     */
    public void redirectToMenuSelection() {
        getAccessor().setCurrentMenuId(0L);
        openActivity(MenuListContainerActivity.class, false);
    }

    public void redirectTo(Class<?> pClass) {
        openActivity(pClass, false);
    }

    public void redirectToPMB() {
        openActivity(BillScreenActivity.class, false);
    }

    /**
     * Opens the portion choice for a product, where it is added to the basket.
     */
    public void openPortionFragment(MenuDisplayGroupItem pMenuDisplayGroupItem, BaseActivity pActivity) {
        if (pMenuDisplayGroupItem == null) {
            return;
        }
        // Shown on the given activity's fragment manager, which need not be this screen.
        PortionDialogFragment.newInstance(pMenuDisplayGroupItem).show(pActivity.getSupportFragmentManager(), PortionDialogFragment.TAG);
    }

    /**
     * Warns, once the menu of the current sales area is not available to order from, and closes
     * the screen when the warning is dismissed, unless a listener is given. pForce warns also on
     * a screen that is not ordering.
     */
    public void onCheckAvailability(final CoreActivity pActivity, boolean pForce, long pMenuId, DialogInterface.OnClickListener pListener) {
        // No warning without a current sales area, nor on a screen outside ordering unless pForce
        // is set.
        if (getAccessor().getCurrentSalesArea() == null || !(pForce || pActivity.isOrderingProcess())) {
            return;
        }
        Menu lMenu = getAccessor().getCurrentSalesArea().getMenuById(pMenuId);
        // A menu id that the sales area does not know gives null and no warning.
        if (lMenu != null && !MenuItemHelper.Companion.isMenuAvailable(lMenu)) {
            // The default button listener and the cancel listener both finish the given screen;
            // cancelling finishes it even when a button listener is passed.
            SlidingMenuActivity.onWarnAvailability(pActivity, lMenu, pListener != null ? pListener : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pActivity.finish();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pActivity.finish();
                }
            });
        }
    }

    public ProgressDialog showProgressPrompt(String pTitle) {
        // Not cancelable, so back cannot close it: the caller must dismiss the returned dialog,
        // and dismissAllAlertDialogs leaves progress dialogs showing.
        ProgressDialog lDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        lDialog.setMessage(pTitle);
        lDialog.setCancelable(false);
        StyleHelper.getInstance().setStyledProgressDialog(this, lDialog);
        // The handler skips showing when this screen is finishing or destroyed; the dialog is
        // returned either way.
        RootDialogHandler.getSingleton().show(this, lDialog);
        return lDialog;
    }

    public void hideKeyboard(View pView) {
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (lManager != null && pView != null) {
            lManager.hideSoftInputFromWindow(pView.getWindowToken(), 0);
        }
    }

    public void closeKeyboard() {
        View lFocus = getCurrentFocus();
        // With nothing focused the decor view supplies the window token needed to hide the
        // keyboard.
        hideKeyboard(lFocus != null ? lFocus : getWindow().getDecorView());
    }

    public void hideToolbar(Toolbar pToolbar, LinearLayout pContainer) {
        pToolbar.setVisibility(View.GONE);
        if (pContainer != null) {
            // Asks the container to lay out again once the toolbar's visibility changed.
            pContainer.requestLayout();
        }
    }

    public void showToolbar(Toolbar pToolbar, LinearLayout pContainer) {
        pToolbar.setVisibility(View.VISIBLE);
        if (pContainer != null) {
            pContainer.requestLayout();
        }
    }

    public void onSessionExpiredResult() {
        onSessionExpiredResult(false);
    }

    /**
     * Closes the screen, telling the caller that the basket session expired (pForced: the caller
     * must show the expiry itself).
     */
    public void onSessionExpiredResult(boolean pForced) {
        Intent lData = new Intent();
        lData.putExtra(SESSION_EXPIRED_KEY, true);
        if (pForced) {
            lData.putExtra(SESSION_EXPIRED_FORCED_KEY, true);
        }
        // The result code is always RESULT_OK, so a caller tells an expiry apart by the extras,
        // not by the code.
        setResult(RESULT_OK, lData);
        finish();
    }
}
