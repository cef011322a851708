package com.alnomex.menulist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.salesArea.mvp.view.SalesAreaSelectionActivity;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The way the app reaches its menu screens: the venue's data loaded, a service mode picked, a sales area chosen. */
public final class MenuFlow {
    public static void await(BooleanSupplier pDone) throws InterruptedException {
        com.obtavo.txdvenues.AppDriver.idleUntil("the app", 20000, pDone);
    }

    /** Loads the brand's venues and makes venue 101 current in the mode, as the venue screen leaves them. */
    public static void atVenue(Basket.EOrderingMode pMode) throws Exception {
        final boolean[] lDone = {false};
        ((TXDApplication) RuntimeEnvironment.getApplication()).getIOrderClient().getVenues(101, 101, -1, new VenuesCallback() {
            @Override public void onRequestResult(iOrderClient c, ApiResponse r, VenuesResponse v) { super.onRequestResult(c, r, v); lDone[0] = true; }
        });
        await(() -> lDone[0]);
        Accessor.getCurrent().setCurrentVenue(101);
        Accessor.getCurrent().setOrderingMode(pMode);
    }

    /** The screen of the class once the app starts it, built and shown. */
    public static <T extends Activity> T next(Class<T> pClass) throws Exception {
        return nextController(pClass).get();
    }

    /** The same screen with the controller that the host drives it by. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> pClass) throws Exception {
        Intent[] lIntent = {null};
        await(() -> {
            for (Intent i; lIntent[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && pClass.getName().equals(i.getComponent().getClassName())) lIntent[0] = i;
            return lIntent[0] != null;
        });
        ActivityController<T> lActivity = Robolectric.buildActivity(pClass, lIntent[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return lActivity;
    }

    /** Picks the sales area on the app's sales-area screen. */
    public static void chooseSalesArea(String pName) throws Exception {
        Activity lChoice = Robolectric.buildActivity(SalesAreaSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), SalesAreaSelectionActivity.class)).setup().get();
        await(() -> ((RecyclerView) lChoice.findViewById(R.id.rv_salesAreas)).getChildCount() > 0);
        tap(lChoice.findViewById(R.id.rv_salesAreas), pName);
    }

    /** Taps the row of a list that shows the text. */
    public static void tap(RecyclerView pList, String pText) {
        for (int i = 0; i < pList.getChildCount(); i++)
            if (texts(pList.getChildAt(i)).contains(pText + "|")) { pList.getChildAt(i).performClick(); shadowOf(Looper.getMainLooper()).idle(); return; }
        throw new AssertionError(pText + " not in " + texts(pList));
    }

    /** The texts a view shows, each followed by '|'. */
    public static String texts(View pView) {
        if (pView.getVisibility() != View.VISIBLE) return "";
        if (pView instanceof TextView) return ((TextView) pView).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (pView instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) b.append(texts(((ViewGroup) pView).getChildAt(i)));
        return b.toString();
    }
}
