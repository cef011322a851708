package com.alnomex.payment;

import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.obtavo.txdvenues.BaseActivity;

/**
 * The dialogs that stop a saved card from being used or saved.
 */
public final class VaultedCardDialogsHelper {

    private VaultedCardDialogsHelper() {
    }

    /**
     * Saved cards need a screen lock. forPayment tells paying with a saved card from saving one.
     * "Settings" opens the device's security settings.
     */
    public static void showInsecureFailDialog(boolean forPayment, AppCompatActivity activity) {
        String message = (forPayment ? "To pay with a saved card" : "To save a card")
                + ", please set up a screen lock (PIN, pattern, password or fingerprint) on this device.";
        ((BaseActivity) activity).alert("Device not secure", message, "Settings", "Cancel",
                (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)), null, true);
    }

    /** A saved card past its expiry date; cardCount is the number of cards saved. */
    public static void showExpiredCardDialog(AppCompatActivity activity, int cardCount) {
        String message = "This card has expired. Please pay with " + (cardCount > 1 ? "another saved card or " : "") + "a new card.";
        ((BaseActivity) activity).alert("Card expired", message, "Ok", (dialog, which) -> dialog.dismiss(), true);
    }
}
