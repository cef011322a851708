/*
 * Signs in, opens the rewards list for one sales area and adds a reward to the basket. It then
 * checks both the basket and the points balance the server reports afterwards. Views are found by
 * their text through AppDriver, and idleUntil waits for the server's answers.
 */
package com.alnomex.reward.mvp.view;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;

import com.ixvonor.data.RewardItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardsListActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** The signed-in user's rewards at the sales area are listed (the expired one not); the one added is redeemed into the basket. */
    @Test
    public void rewardsAreListedAndOneIsAddedToTheBasket() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        // Set before the screen opens, since the rewards listed are those at this sales area.
        Accessor.getCurrent().getPreferences().setSalesAreaId(201);
        v.openActivity(RewardsListActivity.class, false);
        RewardsListActivity r = next(RewardsListActivity.class);
        View list = r.findViewById(R.id.rv_rewards);
        idleUntil("rewards", () -> find(list, "10% off your bill") != null);
        // This reward is not listed.
        assertNull(find(list, "Free Cola"));
        // The button is searched for inside the reward's own row, so the Add to basket of another
        // reward cannot be the one tapped.
        tap((View) find(list, "Free Flat White").getParent(), "Add to basket");
        // The screen closes once the redemption is done.
        idleUntil("redeemed", r::isFinishing);
        List<RewardItem> basket = Accessor.getCurrent().getCurrentBasket().getRewards();
        assertEquals(1, basket.size());
        assertEquals("Free Flat White", basket.get(0).getRewardName());
        // A fresh token from the server's login call, used to read the balance straight from the
        // server.
        String token = post(null, "login", new JSONObject().put("userEmailAddress", "alex@harbour.example").put("password", "Harbour123")).getString("X-Auth-UserToken");
        // After the reward was added, the balance for the user's phone number is 320 points.
        assertEquals(320, post(token, "viewBalance", new JSONObject().put("phoneNumber", "+447700900123")).getInt("points"));
    }
}
