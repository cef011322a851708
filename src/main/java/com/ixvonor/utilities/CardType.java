package com.ixvonor.utilities;

import com.obtavo.txdvenues.R;

import java.util.regex.Pattern;

/**
 * Payment card brands, told apart by the leading digits of the number, with the number's length,
 * where the display puts spaces, and the security code's length and name.
 */
public enum CardType {
    VISA("^4\\d*", R.drawable.card_visa, 16, 3, R.string.card_cvv, 4, 8, 12),
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)\\d*", R.drawable.card_mastercard, 16, 3, R.string.card_cvc, 4, 8, 12),
    AMEX("^3[47]\\d*", R.drawable.card_amex, 15, 4, R.string.card_cid, 4, 10),
    DISCOVER("^(6011|65|64[4-9]|622)\\d*", R.drawable.card_discover, 16, 3, R.string.card_cid, 4, 8, 12),
    MAESTRO("^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*", R.drawable.card_maestro, 19, 3, R.string.card_cvc, 4, 8, 12),
    UNKNOWN("\\d+", R.drawable.card_unknown, 16, 3, R.string.card_cvv, 4, 8, 12);

    private final Pattern mPattern;
    private final int mFrontResource;
    private final int mMaxCardLength;
    private final int mSecurityCodeLength;
    private final int mSecurityCodeName;
    private final int[] mSpaceIndices;

    CardType(final String pRegex, final int pFrontResource, final int pMaxCardLength, final int pSecurityCodeLength,
             final int pSecurityCodeName, final int... pSpaceIndices) {
        mPattern = Pattern.compile(pRegex);
        mFrontResource = pFrontResource;
        mMaxCardLength = pMaxCardLength;
        mSecurityCodeLength = pSecurityCodeLength;
        mSecurityCodeName = pSecurityCodeName;
        mSpaceIndices = pSpaceIndices;
    }

    /** The brand whose leading digits the number has; UNKNOWN when none matches. */
    public static CardType forCardNumber(final String pCardNumber) {
        for (final CardType lType : values()) {
            if (lType != UNKNOWN && pCardNumber != null && lType.mPattern.matcher(pCardNumber).matches()) {
                return lType;
            }
        }
        return UNKNOWN;
    }

    public int getFrontResource() {
        return mFrontResource;
    }

    public int getMaxCardLength() {
        return mMaxCardLength;
    }

    public int getSecurityCodeLength() {
        return mSecurityCodeLength;
    }

    /** The string resource naming the security code on this brand's cards. */
    public int getSecurityCodeName() {
        return mSecurityCodeName;
    }

    /** The digit counts after which the number is shown with a space. */
    public int[] getSpaceIndices() {
        return mSpaceIndices;
    }
}
