/*
 * Fetches a pay-my-bill bill by its number and checks how its items are grouped under course
 * headers, the line prices and the total. It then pays that total by card and checks the order
 * reference in the final alert. Each step waits through await for the server's answer before
 * reading views.
 */
package com.alnomex.paymybill.bilscreen.mvp.view;

import static com.alnomex.payment.PaymentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.ixvonor.data.Basket;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tall screen lets the RecyclerView lay out all four bill rows at once; getChildCount counts
 * only the rows laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BillScreenActivityTest {
    @Rule
    public ServerRule server = new ServerRule().paid();

    @Test
    public void aFetchedBillIsListedByCourse() throws Exception {
        atVenue(false, Basket.EOrderingMode.PAY_MY_BILL);
        BillScreenActivity bill = Robolectric.buildActivity(BillScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillScreenActivity.class)).setup().get();
        ((EditText) bill.findViewById(R.id.et_bill_number)).setText("5001");
        bill.findViewById(R.id.btn_fetch_bill).performClick();
        RecyclerView items = bill.findViewById(R.id.rv_bill_items);
        await(() -> items.getChildCount() == 4);

        // Each row is course header with its item count, item line and price. Null means the row
        // shares the course above it, so its header is hidden, as Mains (2) spans two items.
        String[][] rows = {{"Drinks (1)", "3 x Harbour Pale Ale", "£4.80"}, {"Starters (1)", "2 x Caesar Salad", "£6.50"},
                {"Mains (2)", "1 x Fish & Chips", "£12.50"}, {null, "1 x Beef Burger", "£13.95"}};
        for (int i = 0; i < rows.length; i++) {
            View row = items.getChildAt(i);
            View header = row.findViewById(R.id.course_container);
            assertEquals(rows[i][1], text(row, R.id.txt_basket_item_product_title));
            assertEquals(rows[i][2], text(row, R.id.txt_basket_item_price));
            assertEquals(rows[i][0] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (rows[i][0] != null) {
                assertEquals(rows[i][0], text(row, R.id.txt_basket_item_course_title));
            }
        }
        // The listed price is per unit: 3 x 4.80 + 2 x 6.50 + 12.50 + 13.95 = 53.85.
        assertEquals("£53.85", text(bill.findViewById(R.id.ll_bill_total), R.id.tv_bill_total));

        bill.findViewById(R.id.btn_pay_bill).performClick();
        // Waits until the payment sheet exists and its card button can be clicked.
        await(() -> sheet(bill) != null && sheet(bill).findViewById(R.id.btn_credit_card).isEnabled());
        assertEquals("£53.85", text(sheet(bill), R.id.tv_payment_amount));
        sheet(bill).findViewById(R.id.btn_credit_card).performClick();
        // The card screen is built from the intent the bill screen started and paid with a valid
        // card; the rule's paid() lets the payment succeed.
        pay(Robolectric.buildActivity(IOrderCardDetailsActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get(), "4111111111111111", "1230");
        // The bill number typed above comes back as the order reference.
        assertEquals("Your order reference: 5001", message(alert()));
    }

    /**
     * Returns the text of the view with this id inside parent, which must be a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
