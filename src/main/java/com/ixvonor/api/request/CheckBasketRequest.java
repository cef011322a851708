/*
 * Prices a basket in one round trip. The constructor copies the basket's top-level lines, voucher
 * codes, rewards, gift cards and ids into the request data, and records which of the basket's
 * stored taxes the user removed. interpret then rebuilds the reply's lines as basketables,
 * replaces the basket's stored taxes and writes the totals back onto the same Basket object. The
 * removed-tax list is the state shared between the two steps, so it must be read before interpret
 * deletes the old tax rows. createResponseBasketItem and findVoucher are the per-line helpers.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.CheckBasketResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.DaoVoucher;
import com.ixvonor.data.GiftCard;
import com.ixvonor.data.IBasketableVisitor;
import com.ixvonor.data.RewardItem;
import com.ixvonor.data.Tax;
import com.ixvonor.data.TaxDao;
import com.obtavo.model.Accessor;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.reward.RewardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the basket's lines, vouchers, rewards and gift cards to be priced. The reply's totals and
 * taxes go onto the basket, and its priced lines come back as basketables.
 */
public final class CheckBasketRequest extends ApiRequest.Obj<CheckBasketResponse, iOrderClient<?>>
{
    /**
     * interpret writes taxes and totals back onto this same instance, not onto a copy.
     */
    private final Basket mBasket;
    /**
     * Names of taxes the user removed, filled once in the constructor and read in interpret to
     * flag the matching reply taxes.
     */
    private final List<String> mRemovedTaxes = new ArrayList<String>();

    public CheckBasketRequest(final long pVenueId, final Basket pBasket) throws JSONException
    {
        super(new HashMap<String, Object>());
        mBasket = pBasket;
        final JSONArray lLines = new JSONArray();
        // Child lines (non-null parent id) are skipped; each sent line carries basketItemId so
        // createResponseBasketItem can give the reply line the same id.
        for (final BasketItem lItem : pBasket.getItems())
            if (lItem.getParentId() == null)
                lLines.put(lItem.convertToJSON().put("basketItemId", lItem.getId()));
        final JSONArray lVouchers = new JSONArray();
        for (final DaoVoucher lVoucher : pBasket.getVouchers())
            lVouchers.put(lVoucher.getVoucherCode());
        final JSONArray lRewards = new JSONArray();
        for (final RewardItem lReward : pBasket.getRewards())
            lRewards.put(lReward.convertToJSON().put("quantity", lReward.getQuantity()));
        final JSONArray lGiftCards = new JSONArray();
        for (final GiftCard lGiftCard : pBasket.getGiftCards())
            lGiftCards.put(new JSONObject().put("loyaltyCode", lGiftCard.getLoyaltyCode()).put("transactionId", lGiftCard.getTransactionId()).put("amount", lGiftCard.getAmount()));
        // venueId and siteId both carry pVenueId.
        getData().put("venueId", pVenueId);
        getData().put("siteId", pVenueId);
        getData().put("basketId", pBasket.getId());
        getData().put("salesAreaId", pBasket.getSalesAreaId());
        getData().put("tableUUId", pBasket.getTableUUId());
        getData().put("timeSlot", pBasket.getTimeSlot());
        getData().put("tip", pBasket.tip);
        getData().put("basket", lLines);
        getData().put("vouchers", lVouchers);
        getData().put("rewards", lRewards);
        getData().put("giftCards", lGiftCards);
        // Taxes the user removed stay removed when the basket is checked again.
        for (final Tax lTax : Accessor.getCurrent().getDaoSession().getTaxDao().queryBuilder()
                .where(TaxDao.Properties.BasketId.eq(pBasket.getId()), TaxDao.Properties.WasRemoved.eq(true)).list())
            mRemovedTaxes.add(lTax.getFriendlyName());
        getData().put("removedTaxes", new JSONArray(mRemovedTaxes));
    }

    /** Click and collect also sends its ordering mode. */
    public CheckBasketRequest(final long pVenueId, final Basket pBasket, final int pOrderType) throws JSONException
    {
        // Chains to the main constructor first, so orderingModeId is added on top of the full
        // basket payload.
        this(pVenueId, pBasket);
        getData().put("orderingModeId", pOrderType);
    }

    @Override
    public final CheckBasketResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<IBasketableVisitor.Basketable> lBasketables = new ArrayList<IBasketableVisitor.Basketable>();
        final JSONArray lLines = pResponse.getJSONArray("basket");
        for (int i = 0; i < lLines.length(); i++)
        {
            final JSONObject lLine = lLines.getJSONObject(i);
            // A line with loyaltyTransactionId is a reward; any other is rebuilt as an attached
            // BasketItem using the basket's sales area.
            lBasketables.add(lLine.has("loyaltyTransactionId") ? RewardHelper.getRewardItemFromJson(lLine) : createResponseBasketItem(lLine, mBasket.getSalesAreaId(), true));
        }
        final JSONArray lVouchers = pResponse.optJSONArray("voucherLines");
        // Absent voucherLines (likewise giftCardLines and taxes) gives a null array, and the null
        // test in each loop condition makes that zero iterations rather than an error.
        for (int i = 0; lVouchers != null && i < lVouchers.length(); i++)
            lBasketables.add(CheckVoucherRequest.createResponseVoucher(lVouchers.getJSONObject(i), findVoucher(lVouchers.getJSONObject(i).optString("voucherCode")), mBasket.getId()));
        final JSONArray lGiftCards = pResponse.optJSONArray("giftCardLines");
        for (int i = 0; lGiftCards != null && i < lGiftCards.length(); i++)
            lBasketables.add(GiftCardHelper.INSTANCE.getGiftCardItemFromJson(lGiftCards.getJSONObject(i)));

        final ArrayList<Tax> lTaxes = new ArrayList<Tax>();
        final JSONArray lTaxesJson = pResponse.optJSONArray("taxes");
        for (int i = 0; lTaxesJson != null && i < lTaxesJson.length(); i++)
        {
            final JSONObject lTaxJson = lTaxesJson.getJSONObject(i);
            final String lFriendlyName = lTaxJson.optString("friendlyName");
            // An empty or missing friendlyName falls back to name, e.g.
            // {"name":"VAT","amount":1.2} yields "VAT"; that name is also what mRemovedTaxes is
            // checked against.
            final String lName = lFriendlyName.isEmpty() ? lTaxJson.optString("name") : lFriendlyName;
            // isCompulsory defaults to true when absent; the last argument is true only when the
            // name was in the removed list the constructor collected.
            lTaxes.add(new Tax(null, mBasket.getId(), lName, lTaxJson.optDouble("amount"), lTaxJson.optBoolean("isCompulsory", true),
                    lTaxJson.optString("phrase", null), mRemovedTaxes.contains(lName)));
        }
        final DaoSession lDaoSession = pClient.getDaoSession();
        // Every stored tax of this basket is deleted before the new ones are inserted, so the
        // store holds exactly the reply's taxes, and removed flags carry over only through
        // mRemovedTaxes.
        lDaoSession.getTaxDao().queryBuilder().where(TaxDao.Properties.BasketId.eq(mBasket.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        lDaoSession.getTaxDao().insertInTx(lTaxes);

        // Taxes are stored and set before the totals are read, so a reply missing basketId or
        // basketTotal throws after the taxes have already been replaced.
        mBasket.setTaxesList(lTaxes);
        mBasket.basketResponseId = pResponse.getString("basketId");
        mBasket.basketTotal = pResponse.getDouble("basketTotal");
        // grandTotal falls back to basketTotal, e.g. basketTotal 12.5 with no grandTotal gives
        // 12.5 for both; forfeitedAmount falls back to 0.
        mBasket.grandTotal = pResponse.optDouble("grandTotal", mBasket.basketTotal);
        mBasket.setForfeitedAmount(pResponse.optDouble("forfeitedAmount", 0));
        return new CheckBasketResponse(mBasket.basketResponseId, lBasketables, mBasket.basketTotal, mBasket.grandTotal);
    }

    /**
     * Linear search of the basket's vouchers; the first code match wins and null means none.
     */
    private DaoVoucher findVoucher(final String pVoucherCode)
    {
        for (final DaoVoucher lVoucher : mBasket.getVouchers())
            if (lVoucher.getVoucherCode().equals(pVoucherCode))
                return lVoucher;
        return null;
    }

    /**
     * A priced line of the basket (or of a past order). It takes the id of the basket line it
     * answers, so an attached line resolves that line's choices, display record and portion.
     */
    public static BasketItem createResponseBasketItem(final JSONObject pJson, final Long pSalesAreaId, final boolean pAttach) throws JSONException
    {
        final BasketItem lItem = new BasketItem();
        if (pJson.has("basketItemId"))
            lItem.setId(pJson.getLong("basketItemId"));
        // The display record uid is productId/displayRecordId/salesAreaId, e.g. 5, 9 and area 3
        // give "5/9/3"; a null sales area is written as "null".
        if (pJson.has("productId") && pJson.has("displayRecordId"))
            lItem.setDisplayRecordUId(pJson.getLong("productId") + "/" + pJson.getLong("displayRecordId") + "/" + pSalesAreaId);
        if (pJson.has("menuId"))
        {
            lItem.setMenuId(pJson.getLong("menuId"));
            // The portion uid also needs menuId, so without menuId no portion is set even when
            // productId and portionId are present; it appends "/portionId" to getUId's result.
            if (pJson.has("productId") && pJson.has("portionId"))
                lItem.setPortionUId(MenuDisplayGroupsRequest.getUId(pJson.getLong("menuId"), pJson.getLong("productId"), null) + "/" + pJson.getInt("portionId"));
        }
        // Defaults when absent: quantity 1, price 0 (narrowed to float), promotionId 0 and isExtra
        // false; the added date is always the time of parsing.
        lItem.setQuantity(pJson.optInt("quantity", 1));
        lItem.setItemCost((float) pJson.optDouble("price", 0));
        lItem.itemName = pJson.optString("itemName", null);
        lItem.displayName = pJson.optString("displayName", null);
        lItem.promotionId = pJson.optLong("promotionId", 0);
        lItem.isExtra = pJson.optBoolean("isExtra", false);
        lItem.setDateAdded(new java.util.Date());
        if (pAttach)
            lItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
        return lItem;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_CHECK_BASKET;
    }
}
