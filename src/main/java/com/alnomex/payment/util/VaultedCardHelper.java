package com.alnomex.payment.util;

import com.ixvonor.utilities.CardType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Display details of saved cards per brand, keyed by {@link #key(String)} of the brand name.
 */
public class VaultedCardHelper {

    public Map<String, VaultedCardInfo> getVaultedCardInfo() {
        Map<String, VaultedCardInfo> info = new HashMap<>();
        for (CardType cardType : CardType.values()) {
            info.put(key(cardType.name()), new VaultedCardInfo(cardType.getFrontResource()));
        }
        return info;
    }

    /** "American Express", "AMERICAN_EXPRESS" and "americanexpress" give the same key. */
    public static String key(String brand) {
        return brand == null ? "" : brand.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }
}
