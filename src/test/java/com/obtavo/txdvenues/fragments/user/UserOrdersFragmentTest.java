/*
 * Sets up a paid order through the stub server's API: it logs in, checks a basket, then pays that
 * basket with the returned token. It then signs in through the app, opens My Orders from the
 * drawer, waits for the order id and checks the total shown.
 */
package com.obtavo.txdvenues.fragments.user;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserOrdersFragmentTest {
    @Rule public ServerRule server = new ServerRule().paid();

    /** An order the user paid for (on another device) is listed under the drawer's My Orders. */
    @Test
    public void myOrdersListsTheUsersOrder() throws Exception {
        String token = post(null, "login", new JSONObject().put("userEmailAddress", "alex@harbour.example").put("password", "Harbour123")).getString("X-Auth-UserToken");
        post(token, "checkBasket", new JSONObject().put("venueId", 101).put("salesAreaId", 201).put("basketId", 1)
                .put("basket", new JSONArray().put(new JSONObject().put("productId", 1001).put("portionId", 1).put("quantity", 2))));
        // The nonce carries a card number, an expiry month and a two-digit year, and basketId 1
        // matches the basket checked just before.
        JSONObject paid = post(token, "makeBraintreePayment", new JSONObject().put("orderingModeId", 1).put("venueId", 101).put("basketId", 1)
                .put("nonce", "card-4111111111111111-12-39").put("firstName", "Alex").put("surname", "Morgan"));
        // The payment returns a list of order ids; this one order is the id the drawer list is
        // expected to show.
        String order = paid.getJSONArray("orderIds").getString(0);
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        tap(v.findViewById(R.id.list_slidermenu), "My Orders");
        idleUntil("order " + order, () -> find(v.findViewById(R.id.content_frame), "Order " + order) != null);
        assertTrue(text(v.findViewById(R.id.content_frame)).contains("£25.00"));
    }
}
