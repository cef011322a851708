/*
 * Collects a room number and last name and looks up that room's folios. It lists them by name, or
 * by id, with the balance added when the style setting asks for it. Tapping a row posts a
 * RoomChosenEvent with the search values and the folio, then closes the screen. Leaving without a
 * choice posts an event with a null folio from onDestroy, which ChargeToRoomHelper treats as
 * cancelled. The posted flag keeps one event per screen.
 */
package com.alnomex.chargetoroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.ixvonor.api.callback.GetFolioCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the guest's room by room number and last name (getHotelRoomFolios) and lets the guest
 * pick the folio to charge. The choice, or leaving, is posted as a RoomChosenEvent.
 */
public class FindMyRoomActivity extends BaseActivity {

    /**
     * Kept in the same order as the adapter's rows, so a row position from the list indexes the
     * matching Folio.
     */
    private final List<Folio> folios = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set once a folio is chosen, so onDestroy does not post a second, cancelling event.
     */
    private boolean posted;
    /**
     * Set only when a search succeeds, on the main thread, so a tapped folio is sent with the room
     * and name that found it, not with text edited since.
     */
    private String foundRoomNumber;
    private String foundLastName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_room);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setBarTitle(StyleHelper.getInstance().getTextWithVenueDynamicMarkers(StyleHelperStyleKeys.Companion.getChargeToRoomRoomSelectorTitle()));
        ((TextView) findViewById(R.id.tv_room_subtitle)).setText(StyleHelper.getInstance().getTextWithVenueDynamicMarkers(StyleHelperStyleKeys.Companion.getChargeToRoomRoomSelectorSubtitle()));
        EditText room = findViewById(R.id.et_room_number);
        EditText guest = findViewById(R.id.et_guest_name);
        room.setHint(StyleHelperStyleKeys.Companion.getChargeToRoomRoomSelectorRoomNumberPhrase());
        guest.setHint(StyleHelperStyleKeys.Companion.getChargeToRoomRoomSelectorGuestNamePhrase());
        TextView find = findViewById(R.id.btn_find_room);
        find.setText(StyleHelper.getInstance().getTextWithVenueDynamicMarkers(StyleHelperStyleKeys.Companion.getChargeToRoomRoomSelectorButtonTitle()));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.lv_folios);
        list.setAdapter(adapter);
        // position is the adapter row, which showFolios builds one-to-one from folios.
        list.setOnItemClickListener((parent, view, position, id) -> choose(foundRoomNumber, foundLastName, folios.get(position)));
        // Input is trimmed first, so a field holding only spaces counts as empty in findRoom.
        find.setOnClickListener(v -> findRoom(room.getText().toString().trim(), guest.getText().toString().trim()));
    }

    private void findRoom(String roomNumber, String lastName) {
        // Both values are required; nothing is sent until both are filled in.
        if (roomNumber.isEmpty() || lastName.isEmpty()) {
            alert("Sorry", "Please enter your room number and last name.");
            return;
        }
        closeKeyboard();
        findViewById(R.id.pb_find_room).setVisibility(View.VISIBLE);
        // Callbacks may arrive on another thread; every view and field update below is posted to
        // the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            getTXDApplication().getIOrderClient().getFolios(Accessor.getCurrent().getCurrentVenue().getId(), roomNumber, lastName, null, new GetFolioCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<Folio> pResult) {
                    // The progress bar is hidden inside showFolios on success.
                    handler.post(() -> {
                        foundRoomNumber = roomNumber;
                        foundLastName = lastName;
                        showFolios(pResult);
                    });
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    handler.post(() -> {
                        // On failure the previous list and found values stay as they were, so rows
                        // from an earlier search can still be chosen.
                        findViewById(R.id.pb_find_room).setVisibility(View.GONE);
                        alert(pError.getTitle(), pError.getMessage());
                    });
                }
            });
        } catch (JSONException e) {
            // This path already runs on the calling (UI) thread, so no handler is needed.
            findViewById(R.id.pb_find_room).setVisibility(View.GONE);
            alert("Sorry", e.getMessage());
        }
    }

    private void showFolios(List<Folio> result) {
        findViewById(R.id.pb_find_room).setVisibility(View.GONE);
        // The list is replaced, not appended to, so each search shows only its own folios.
        folios.clear();
        folios.addAll(result);
        adapter.clear();
        // Balances use the venue's currency format. With a UK locale, a folio "Room 12" with
        // balance 12.5 is shown as "Room 12 (£12.50)".
        NumberFormat format = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
        for (Folio folio : folios) {
            // A folio without a name is shown by its id.
            String name = folio.getName() != null ? folio.getName() : folio.getId();
            adapter.add(StyleHelperStyleKeys.Companion.getShouldShowChargeToRoomFolioBalance() ? name + " (" + format.format(folio.getBalance()) + ")" : name);
        }
        ((TextView) findViewById(R.id.tv_folio_hint)).setText(folios.isEmpty() ? "No bills were found for this room." : StyleHelperStyleKeys.Companion.getChargeToRoomFolioSelectorSupportingText());
    }

    private void choose(String roomNumber, String lastName, Folio folio) {
        // The flag is set before posting and finishing, because finish leads to onDestroy, which
        // checks it.
        posted = true;
        EventBus.getDefault().post(new ChargeToRoomHelper.RoomChosenEvent(roomNumber, lastName, folio));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Reached by back, the up button or any other close without a choice. The null folio tells
        // the helper to stop without charging.
        if (!posted) {
            EventBus.getDefault().post(new ChargeToRoomHelper.RoomChosenEvent(null, null, null));
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen; onDestroy then reports the cancel.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
