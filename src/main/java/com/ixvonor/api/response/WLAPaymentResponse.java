/*
 * Holds a finished payment and can be passed between Android components as a Parcelable.
 * writeToParcel writes the six fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two must be changed together
 * whenever a field is added, removed or reordered, or every later field is read into the wrong
 * place.
 */
package com.ixvonor.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A completed payment: the orders it placed, the receipt link, the vaulted card token and the
 * confirmation text to show.
 */
public final class WLAPaymentResponse implements Parcelable
{
    private final List<String> mOrderIds;
    private final String mReceiptUrl;
    /**
     * The vaulted card token travels as a plain string like the other text fields.
     */
    private final String mBraintreeToken;
    private final String mTitle;
    private final String mMessage;
    private final double mGrandTotal;

    public WLAPaymentResponse(final List<String> pOrderIds, final String pReceiptUrl, final String pBraintreeToken, final String pTitle, final String pMessage, final double pGrandTotal)
    {
        mOrderIds = pOrderIds;
        mReceiptUrl = pReceiptUrl;
        mBraintreeToken = pBraintreeToken;
        mTitle = pTitle;
        mMessage = pMessage;
        mGrandTotal = pGrandTotal;
    }

    private WLAPaymentResponse(final Parcel pIn)
    {
        // A fresh list is created first because readStringList fills a list it is given rather
        // than returning one.
        mOrderIds = new ArrayList<String>();
        // The reads from here on mirror writeToParcel one for one.
        pIn.readStringList(mOrderIds);
        mReceiptUrl = pIn.readString();
        mBraintreeToken = pIn.readString();
        mTitle = pIn.readString();
        mMessage = pIn.readString();
        mGrandTotal = pIn.readDouble();
    }

    public final List<String> getOrderIds()
    {
        return mOrderIds;
    }

    public final String getReceiptUrl()
    {
        return mReceiptUrl;
    }

    public final String getBraintreeToken()
    {
        return mBraintreeToken;
    }

    public final String getTitle()
    {
        return mTitle;
    }

    public final String getMessage()
    {
        return mMessage;
    }

    public final double getGrandTotal()
    {
        return mGrandTotal;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pOut, final int pFlags)
    {
        // This order is the parcel layout: order ids, receipt URL, token, title, message, then
        // grand total.
        pOut.writeStringList(mOrderIds);
        pOut.writeString(mReceiptUrl);
        pOut.writeString(mBraintreeToken);
        pOut.writeString(mTitle);
        pOut.writeString(mMessage);
        pOut.writeDouble(mGrandTotal);
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<WLAPaymentResponse> CREATOR = new Creator<WLAPaymentResponse>()
    {
        @Override
        public WLAPaymentResponse createFromParcel(final Parcel pIn)
        {
            return new WLAPaymentResponse(pIn);
        }

        @Override
        public WLAPaymentResponse[] newArray(final int pSize)
        {
            // Gives the framework a typed array of the requested size, with every slot null.
            return new WLAPaymentResponse[pSize];
        }
    };
}
