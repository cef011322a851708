/*
 * Opens the table list for the Restaurant sales area under order and pay, narrows it by typing a
 * table number and picks a table. It then checks that the table's id is stored in the basket and
 * that the screen closes with RESULT_OK.
 */
package com.alnomex.table.mvp.view;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TableListActivityTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void aTableIsChosenByItsNumber() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        // as the basket flow's table step opens it
        TableListActivity lTables = Robolectric.buildActivity(TableListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TableListActivity.class)).setup().get();
        RecyclerView lList = lTables.findViewById(R.id.rv_tables);
        // The server's three tables, once loaded.
        await(() -> lList.getChildCount() == 3);
        assertEquals("Table 1|Table 2|Table 12|", texts(lList));
        ((EditText) lTables.findViewById(R.id.et_table_number)).setText("1");
        await(() -> lList.getChildCount() == 2);
        assertEquals("Table 1|Table 12|", texts(lList));
        // The second remaining row is Table 12.
        lList.getChildAt(1).performClick();
        // The basket keeps the table's id, T3, not the number it shows.
        assertEquals("T3", Accessor.getCurrent().getCurrentBasket().getTableUUId());
        assertEquals(Activity.RESULT_OK, shadowOf(lTables).getResultCode());
        assertTrue(lTables.isFinishing());
    }
}
