/*
 * Holds, once built, the payment options the server enables for a venue. PaymentFlow hands these
 * settings to its listener after reading them from PaymentHelper.
 */
package com.alnomex.paymentsdk.base.objects;

import java.util.List;

/**
 * The payment options the server's payment configuration enables for this venue.
 */
public class ConfigurationSettings {
    private final boolean payPalEnabled;
    private final boolean googlePayEnabled;
    private final boolean vaultedCardEnabled;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the list show here too.
     */
    private final List<String> supportedCardTypes;
    /**
     * The three challenge flags are only stored and read back here; what they change is up to the
     * code that reads them.
     */
    private final boolean cvvChallenge;
    private final boolean postalCodeChallenge;
    private final boolean holderNameChallenge;

    public ConfigurationSettings(boolean payPalEnabled, boolean googlePayEnabled, boolean vaultedCardEnabled, List<String> supportedCardTypes,
                                 boolean cvvChallenge, boolean postalCodeChallenge, boolean holderNameChallenge) {
        this.payPalEnabled = payPalEnabled;
        this.googlePayEnabled = googlePayEnabled;
        this.vaultedCardEnabled = vaultedCardEnabled;
        this.supportedCardTypes = supportedCardTypes;
        this.cvvChallenge = cvvChallenge;
        this.postalCodeChallenge = postalCodeChallenge;
        this.holderNameChallenge = holderNameChallenge;
    }

    public boolean isPayPalEnabled() { return payPalEnabled; }
    public boolean isGooglePayEnabled() { return googlePayEnabled; }
    public boolean isVaultedCardEnabled() { return vaultedCardEnabled; }
    /** Card brand names, e.g. "Visa", "MasterCard". */
    public List<String> getSupportedCardTypes() { return supportedCardTypes; }
    public boolean isCvvChallengePresent() { return cvvChallenge; }
    public boolean isPostalCodeChallengePresent() { return postalCodeChallenge; }
    public boolean isHolderNameChallengePresented() { return holderNameChallenge; }
}
