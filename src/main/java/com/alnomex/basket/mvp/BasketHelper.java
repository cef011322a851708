package com.alnomex.basket.mvp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Pair;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.AztecChoiceGroup;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.AztecProductDao;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.BasketItemDao;
import com.ixvonor.data.DaoVoucher;
import com.ixvonor.data.DaoVoucherDao;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.GiftCard;
import com.ixvonor.data.IBasketableVisitor;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.MenuDisplayGroupItemDao;
import com.ixvonor.data.RewardItem;
import com.ixvonor.data.UpsellGroup;
import com.ixvonor.data.UpsellGroupDao;
import com.ixvonor.data.UpsellGroupItem;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.adapters.BasketableListAdapter;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.TaxHelper;
import com.alnomex.calls.CallListener;
import com.alnomex.calls.rewards.CreditRewardCall;
import com.alnomex.calls.voucher.VoucherCall;
import com.alnomex.choiceselection.helper.ChoiceHelper;
import com.alnomex.choiceselection.util.ConversationalOrderingType;
import com.alnomex.choiceselection.util.ConversationalOrderingTypeFactory;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.reward.RewardHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.table.TableHelper;
import com.alnomex.tip.TipHelper;
import com.alnomex.util.DeleteDialogHelper;
import com.alnomex.util.ListOperationsHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; all state the methods share lives behind Accessor.getCurrent(): the current
 * basket, the cached check-basket response items and the DAO session.
 */
public class BasketHelper {
	/**
	 * Builds the local view in a fixed order: items, then vouchers, then rewards split into
	 * single-quantity entries, then gift cards. Assumes a current basket exists; unlike
	 * getFinalPriceAmount it does not check for null.
	 */
	public static List<IBasketableVisitor.Basketable> getListData(){

		List<IBasketableVisitor.Basketable> listData = new ArrayList<>(0);
		final Basket basket = Accessor.getCurrent().getCurrentBasket();

		listData.addAll(basket.getItems());
		listData.addAll(basket.getVouchers());
		listData.addAll(separateRewards(basket.getRewards()));
		listData.addAll(basket.getGiftCards());

		return listData;
	}

	/**
	 * True only for a non-null parent whose children list is non-null and non-empty.
	 */
	public static boolean hasChildren(BasketItem parent) {

		return parent != null && parent.getChildren() != null && parent.getChildren().size() > 0;
	}//hasChildren

	/**
	 * Returns the cached response list itself, not a copy, when every basket item has a display
	 * record and the cache is non-empty; otherwise it falls back to the locally built getListData
	 * list.
	 */
	public static List<IBasketableVisitor.Basketable> getBasketableListItems() {


		if (isBasketLineCorrect()) {
			if (Accessor.getCurrent().getCurrentBasketResponseItems() != null
					&& Accessor.getCurrent().getCurrentBasketResponseItems().size() > 0) {

				// Every call stamps each response item with the current time, so dateAdded
				// reflects the last read of the list, not when the line was added.
				for (IBasketableVisitor.Basketable basketable:Accessor.getCurrent().getCurrentBasketResponseItems()) {
					if (basketable.getBasketItem() != null) {
						basketable.getBasketItem().setDateAdded(new Date());
					}
				}
				return Accessor.getCurrent().getCurrentBasketResponseItems();
			}

		}

		return getListData();
	}

	/**
	 * Uses the same gate as getBasketableListItems but keeps only response lines with a positive
	 * promotionId. Returns an empty list, never null, when the gate fails or the cache is empty.
	 */
	public static List<IBasketableVisitor.Basketable> getPromotionListItems() {


		if (isBasketLineCorrect()) {
			if (Accessor.getCurrent().getCurrentBasketResponseItems() != null
					&& Accessor.getCurrent().getCurrentBasketResponseItems().size() > 0) {
				List<IBasketableVisitor.Basketable> promotions = new ArrayList<>();
				for (IBasketableVisitor.Basketable basketable:Accessor.getCurrent().getCurrentBasketResponseItems()) {
					if (basketable.getBasketItem() != null) {
						basketable.getBasketItem().setDateAdded(new Date());
						if(basketable.getBasketItem().promotionId > 0) {
							promotions.add(basketable);
						}
					}
				}
				return promotions;
			}

		}

		return new ArrayList<>();
	}

	/**
	 * Expands each reward with quantity above one into that many entries of quantity one; for
	 * example, quantity 3 yields three entries, all the same copied RewardItem instance. Rewards
	 * with quantity 1, 0 or below are added once as the original object.
	 */
	public static List<IBasketableVisitor.Basketable> separateRewards(List<RewardItem> rewards) {
		List<IBasketableVisitor.Basketable> separeteRewards = new ArrayList<>();

		for (RewardItem rewardItem : rewards) {
			int quontity = rewardItem.getQuantity();
			if(quontity > 1) {
				RewardItem  extractReward = new RewardItem(rewardItem);
				extractReward.setQuantity(1);
				for (int i=0; i< quontity ;i++) {
					separeteRewards.add(extractReward);
				}//for
			}//if
			else {
				separeteRewards.add(rewardItem);
			}
		}//for

		return  separeteRewards;
	}
	/**
	 * Formats getFinalPriceAmount as currency in the venue's locale, or returns null without a
	 * basket. getFinalPriceAmount runs twice here, and each run rewrites basket.grandTotal.
	 */
	public static String getFinalPrice() {
		if (Accessor.getCurrent().getCurrentBasket() != null && getFinalPriceAmount() != null) {
			NumberFormat format = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
			return format.format(getFinalPriceAmount());
		}
		return null;
	}//getFinalPrice

	/**
	 * Starts from the locally summed getBasketCost and switches to the server basketTotal only
	 * when that is set and every item has a display record. Adds getTip and stores the sum in
	 * basket.grandTotal as a side effect; for example, cost 12.50 plus tip 1.50 sets grandTotal to
	 * 14.0.
	 */
	public static Double getFinalPriceAmount() {
		if (Accessor.getCurrent().getCurrentBasket() != null) {

			float cost=Accessor.getCurrent().getCurrentBasket().getBasketCost();
			if (Accessor.getCurrent().getCurrentBasket().basketTotal != null
					&& BasketHelper.isBasketLineCorrect()) {
				cost=Accessor.getCurrent().getCurrentBasket().basketTotal.floatValue();
			}

			double tip = getTip();
			Accessor.getCurrent().getCurrentBasket().grandTotal=cost + tip;
			return Accessor.getCurrent().getCurrentBasket().grandTotal.doubleValue();
		}
		return null;
	}//getFinalPriceAmount

	/**
	 * The tip counts only once the server has returned a positive basketTotal. With basketTotal
	 * null or 0 the result is 0.0, even if basket.tip holds a value.
	 */
	public static double getTip() {
		double value=0.0;
		if (Accessor.getCurrent().getCurrentBasket().basketTotal != null
				&& Accessor.getCurrent().getCurrentBasket().basketTotal.doubleValue()>0.0) {
			value= Accessor.getCurrent().getCurrentBasket().tip.doubleValue();
		}
		return value;
	}

	/**
	 * Subtotal is the server total minus TaxHelper's total tax when the server total is usable,
	 * else the local basket cost. Either way it is clamped to at least 0, so a total of 10.00 with
	 * tax 12.00 gives 0.0 rather than -2.0.
	 */
	public static double getSubtotalPrice() {
		double price;
		if (Accessor.getCurrent().getCurrentBasket().basketTotal != null && isBasketLineCorrect()) {
			price=Math.max(Accessor.getCurrent().getCurrentBasket().basketTotal.floatValue() - TaxHelper.Companion.getTotalTaxAmount(),0.0f) ;
		}
		else {
			price=Math.max(Accessor.getCurrent().getCurrentBasket().getBasketCost(),0.0f);
		}
		return price;
	}

	/**
	 * False without a basket or when any item lacks a display record; an empty item list gives
	 * true. This gate decides whether server totals and response items are used.
	 */
	public static boolean isBasketLineCorrect() {
		if (Accessor.getCurrent().getCurrentBasket() != null) {
			for (BasketItem basketItem : Accessor.getCurrent().getCurrentBasket().getItems()) {
				if (basketItem.getDisplayRecord() == null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * Returns the top-level items that cannot be ordered: those with no portion, and those where
	 * any nested choice (collected to all depths by BasketableListAdapter.collect) has no display
	 * record, or is an anded choice rejected by checkIfUpsellContainsUpsellItem. The choice goes
	 * in as the first argument and the top-level item as the second. continue and break keep each
	 * item in the result at most once.
	 */
	public static List<BasketItem> getInvalidItemsList(List<BasketItem> basketItemList) {
		List<BasketItem> invalidItem = new ArrayList<>();

		for (BasketItem basketItem: basketItemList) {
			List<BasketItem> children = basketItem.getChildren();
			List<BasketItem> allChoices = new ArrayList<>();
			for(BasketItem child: children) {
				BasketableListAdapter.collect(allChoices, child);
			}
			// A missing portion marks the item invalid without examining its choices.
			if(basketItem.getAztecPortion() == null) {
				invalidItem.add(basketItem);
				continue;
			}


			for(int choiceIndex=0;choiceIndex < allChoices.size(); choiceIndex++){
				BasketItem choice =  allChoices.get(choiceIndex);
				if (choice.getDisplayRecord() == null || (choice.getIsAndedItem()&& !checkIfUpsellContainsUpsellItem(choice, basketItem))) {
					invalidItem.add(basketItem);
					break;
				}
			}
		}

		return invalidItem;
	}

	/**
	 * Looks up the menu display group row for a choice by its display record UId and menu id. A
	 * single match is returned directly. With several, the choice's own menu display group id
	 * picks one; when that id is null, the row for the choice's upsell group is picked instead.
	 * Returns null without a display record or menu id, or when no row id matches.
	 */
	public static MenuDisplayGroupItem getMenuDisplayItemFromBasketItem(BasketItem choice) {
		if (choice.getDisplayRecord()!=null && choice.getMenuId()!=null) {
			final List<MenuDisplayGroupItem> listMapUpsellItemToMenuDisplayGroupItem = Accessor.getCurrent().getDaoSession().getMenuDisplayGroupItemDao().queryBuilder()
					.where(MenuDisplayGroupItemDao.Properties.DisplayRecordUId.eq(choice.getDisplayRecordUId()),
							MenuDisplayGroupItemDao.Properties.MenuId.eq(choice.getMenuId())).list();
			if (listMapUpsellItemToMenuDisplayGroupItem.size() == 1) {
				return listMapUpsellItemToMenuDisplayGroupItem.get(0);
			}
			if (choice.getMenuDisplayGroupId() == null) {
				return getMapUpsellItemToMenuDisplayGroupItem(listMapUpsellItemToMenuDisplayGroupItem, choice.getUpsellGroupId());
			} else {
				for (MenuDisplayGroupItem menuDisplayGroupItem : listMapUpsellItemToMenuDisplayGroupItem) {
					if (choice.getMenuDisplayGroupId().equals(menuDisplayGroupItem.getId()) ) {
						return menuDisplayGroupItem;
					}
				}
			}

		}
		return null;
	}

	/**
	 * Picks the first row that belongs to an upsell group (id other than -1) and matches upselId;
	 * an upselId of -1 accepts any such row. For rows with upsell ids -1, 7, 9: upselId 9 gives
	 * the third row and -1 gives the second. Otherwise falls back to the first row, and returns
	 * null only for an empty list.
	 */
	private static MenuDisplayGroupItem getMapUpsellItemToMenuDisplayGroupItem(List<MenuDisplayGroupItem> listMapUpsellItemToMenuDisplayGroupItem, Long upselId) {
		for (MenuDisplayGroupItem menuDisplayGroupItem : listMapUpsellItemToMenuDisplayGroupItem) {
			if ((menuDisplayGroupItem.getUpsellGroupId() != -1) && (upselId == -1 || upselId.equals(menuDisplayGroupItem.getUpsellGroupId()))) {
				return menuDisplayGroupItem;
			}
		}
		if (listMapUpsellItemToMenuDisplayGroupItem.size()>0) return listMapUpsellItemToMenuDisplayGroupItem.get(0);
		return null;
	}

	/**
	 * Decides whether the first argument's product is listed in an upsell group. Group ids are
	 * keyed salesAreaId/menuId/upsellGroupId, first built from the second argument's upsell group
	 * id. If a display group row exists for the second argument, the row's group lookup replaces
	 * that first result.
	 */
	public static boolean checkIfUpsellContainsUpsellItem(BasketItem parentBasketItem, BasketItem upsellItem) {

		// For example, sales area 4, menu 12 and upsell group 30 give the key "4/12/30".
		String upsellGroupId = Accessor.getCurrent().getCurrentSalesAreaId() + "/" + parentBasketItem.getMenuId() + "/" + upsellItem.getUpsellGroupId();
		UpsellGroup upsellGroup = Accessor.getCurrent().getDaoSession().getUpsellGroupDao().queryBuilder().where(UpsellGroupDao.Properties.Id.eq(upsellGroupId)).unique();
		MenuDisplayGroupItem menuDisplayGroupItem = getMenuDisplayItemFromBasketItem(upsellItem);
		// An anded first argument cannot be satisfied when the second argument's row belongs to no
		// upsell group (-1).
		if (parentBasketItem.getIsAndedItem() && (menuDisplayGroupItem != null && menuDisplayGroupItem.getUpsellGroupId().longValue() == -1)) {
			return false;
		}
		if (menuDisplayGroupItem != null) {
			String menuUpsellGroupId = Accessor.getCurrent().getCurrentSalesAreaId() + "/" + parentBasketItem.getMenuId() + "/" + menuDisplayGroupItem.getUpsellGroupId();
			// Overwrites the first lookup, so a missing group for this key leaves upsellGroup null
			// and the method ends at false.
			upsellGroup = Accessor.getCurrent().getDaoSession().getUpsellGroupDao().queryBuilder().where(UpsellGroupDao.Properties.Id.eq(menuUpsellGroupId)).unique();
			// Rejects when the row points at a different group from the one the item itself names,
			// unless the item names -1.
			if(upsellGroup != null && upsellItem.getUpsellGroupId().longValue() != -1 && !upsellGroupId.equals(upsellGroup.getId())) {
				return false;
			}
		}
		if (upsellGroup != null) {
			List<UpsellGroupItem> upsellGroupItemList = upsellGroup.getUpsellGroupItemList();
			for (UpsellGroupItem upsellGroupItem : upsellGroupItemList) {
				// Skips rather than fails when the first argument has no display record or
				// product, so such an item always ends at false.
				if (parentBasketItem.getDisplayRecord() == null || parentBasketItem.getDisplayRecord().getAztecProduct() == null) continue;
				if (upsellGroupItem.getProductId().equals(parentBasketItem.getDisplayRecord().getAztecProduct().getProductId())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The list must be non-empty. Text comes from the first item's display name; with more items
	 * it appends ", and N more" plus " item" or " items" and refers to "these unavailable items".
	 * For example, three items with the first named Fries give "your selections made for Fries,
	 * and 2 more items are now no longer valid". If the first item has no display record, the
	 * generic message is used whatever the list size.
	 */
	public static String getAndedUpsellErrorMsg(List<BasketItem> missingUpsellItemList) {
		String includes = missingUpsellItemList.get(0).getDisplayRecord() != null ? missingUpsellItemList.get(0).getDisplayRecord().getDisplayName() : "";
		String andMore = "";
		String plural = "";
		String items = includes;
		String item = "";
		if (missingUpsellItemList.size() > 1) {
			andMore = String.format(", and %s more", missingUpsellItemList.size() - 1);
			plural = "s";
			int missingUpsellListSize = missingUpsellItemList.size() - 1;
			item = missingUpsellListSize > 1 ?  " items" : " item";
			items = "these unavailable items";
		}

		return  includes.length() > 0 ? String.format("Unfortunately, your selections made for %s%s%s are now no longer valid.\n\nPlease remove %s from your basket to continue.", includes, andMore, item ,items, plural)
				: "Unfortunately, some of your selections are no longer valid.\n\nPlease remove unavailable items from your basket to continue.";
	}

	/**
	 * For example, 1 gives "Remove 1 Item" and 3 gives "Remove 3 Items"; 0 also gets the singular
	 * word.
	 */
	public static String getAndedUpsellErrorButtonText(int invaliAmount) {

		String addSpText = invaliAmount > 1 ? "Items" : "Item";
		return String.format("Remove %s %s", invaliAmount, addSpText);
	}

	/**
	 * The positive button removes every listed item from the basket and the response cache, then
	 * notifies the listener. The "Review Basket" button only dismisses, leaving the items in
	 * place.
	 */
	public static void showMissingAndedUpsellError(final BaseActivity baseActivity, final List<BasketItem> basketItemInvalids, final OnClearInvalidAndedUpsellOrChoicesListener clearInvalidAndedUpsellOrChoices) {
		final String title = "Product Unavailable", negativeButtonText = "Review Basket";
		DialogInterface.OnClickListener negativeListener = (dialog, which) -> dialog.dismiss();
		DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
			for(BasketItem basketItem : basketItemInvalids) {
				// Passing null for the response entry makes removeBasketItemFromMemory search the
				// response cache for a matching line.
				BasketHelper.removeBasketItemFromMemory(basketItem, null);
			}
			clearInvalidAndedUpsellOrChoices.onSucessClearInvalidAndedUpsellOrChoices();
		};
		baseActivity.alert(title, BasketHelper.getAndedUpsellErrorMsg(basketItemInvalids), BasketHelper.getAndedUpsellErrorButtonText(basketItemInvalids.size()), negativeButtonText, positiveListener, negativeListener, false);
	}

	/**
	 * Clears the cached response list in place, so lists returned earlier by
	 * getBasketableListItems empty too. It also forgets the response id and server total, so
	 * pricing falls back to getBasketCost. Assumes a current basket exists.
	 */
	public static void onClearBasketResponse() {

		if (Accessor.getCurrent().getCurrentBasketResponseItems() != null) {
			Accessor.getCurrent().getCurrentBasketResponseItems().clear();
		}

		Accessor.getCurrent().getCurrentBasket().basketResponseId=null;
		Accessor.getCurrent().getCurrentBasket().basketTotal=null;
	}

	/**
	 * Removes the item from the basket list and deletes it with its children via deleteDeep. A
	 * supplied response entry is removed directly; otherwise the first cached entry equal under
	 * ifBasketablesAreEqual is removed. A null item with no response entry changes nothing.
	 */
	public static void removeBasketItemFromMemory(BasketItem item, IBasketableVisitor.Basketable basketable) {
		if (item != null) {
			Accessor.getCurrent().getCurrentBasket().getItems().remove(item);
			item.deleteDeep();
	}
		if (basketable != null) {
			Accessor.getCurrent().getCurrentBasketResponseItems().remove(basketable);
		}
		else {
			//we must find which one to delete
			removeBasketableFromCurrentResponse(item);
		}

	}

	/**
	 * Removes the stored voucher with the same voucher code from the basket and the database.
	 * Whether or not one was found, the matching entry is then removed from the response cache.
	 */
	public static void removeVoucherFromMemory(DaoVoucher basketable) {
		DaoVoucher voucher = findVoucherInMemory(basketable);
		if (voucher != null) {
			Accessor.getCurrent().getCurrentBasket().getVouchers().remove(voucher);
			voucher.delete();
	}

		//we must find which one to delete
		removeBasketableFromCurrentResponse(basketable);

	}

	/**
	 * Reduces a reward by remainedQuantity units. For each stored row with the same id, it drops
	 * one matching response entry; if RewardHelper still knows the reward, it then takes units off
	 * the in-memory basket rewards one at a time. The stored row keeps quantity minus
	 * remainedQuantity when more remain, else it is deleted: stored 3 minus 1 leaves 2, stored 3
	 * minus 3 deletes the row. remainingToRemove is shared across all matching rows.
	 */
	public static void removeRewardFromMemory(RewardItem basketable, int remainedQuantity) {
		//we must find which one to delete
		List<RewardItem> rewardItems = new ArrayList<>();
		// Iterates a copy of all stored rewards, so rows updated or deleted in the loop do not
		// disturb the iteration.
		rewardItems.addAll(Accessor.getCurrent().getDaoSession().getRewardItemDao().loadAll());
		int remainingToRemove = remainedQuantity;

		for(RewardItem rewardItem:rewardItems) {
			if (rewardItem.getId() == basketable.getId()) {
				int quantity = rewardItem.getQuantity();
				removeBasketableFromCurrentResponse(rewardItem);
				if (RewardHelper.getRewardObject(rewardItem.getId()) != null) {
					// Each pass takes one unit: the found entry is removed and, if it held more
					// than one, re-added at the end with one less. An entry of quantity 2 with two
					// units to remove drops to 1, then goes. The loop stops early when no matching
					// entry is left.
					while (remainingToRemove > 0) {
						RewardItem rewardItemLocal = findRewardInMemory(basketable);
						if (rewardItemLocal == null) {
							break;
						}
						Accessor.getCurrent().getCurrentBasket().getRewards().remove(rewardItemLocal);
						--remainingToRemove;
						if (rewardItemLocal.getQuantity() != 1) {
							rewardItemLocal.setQuantity(rewardItemLocal.getQuantity()-1);
							Accessor.getCurrent().getCurrentBasket().getRewards().add(rewardItemLocal);
						}

					}//while
		}//if


				if (quantity > remainedQuantity && quantity > 1) {
					rewardItem.setQuantity(quantity-remainedQuantity);
					rewardItem.update();
		}//if
				else {
					rewardItem.delete();
		}//else
	}//if rewardItem
		}//for
	}

	/**
	 * Removes only the first equal entry; nothing happens when the cache is null or has no match.
	 */
	private static void removeBasketableFromCurrentResponse(IBasketableVisitor.Basketable basketable) {
		IBasketableVisitor.Basketable pBasketable = findBasketableInCheckBasketResponse(basketable);
		if (pBasketable != null) {
			Accessor.getCurrent().getCurrentBasketResponseItems().remove(pBasketable);
		}
	}

	/**
	 * Scans a copy of the cache and returns the cached instance itself, so the caller removes that
	 * exact entry.
	 */
	private static IBasketableVisitor.Basketable findBasketableInCheckBasketResponse(IBasketableVisitor.Basketable basketable) {
		if (Accessor.getCurrent().getCurrentBasketResponseItems() != null) {
			List<IBasketableVisitor.Basketable> basketableList = new ArrayList<>();
			basketableList.addAll(Accessor.getCurrent().getCurrentBasketResponseItems());
			for(IBasketableVisitor.Basketable basketableInList : basketableList) {
				if (ifBasketablesAreEqual(basketableInList, basketable)) {
					return basketableInList;
				}
			}
		}

		return null;
	}

	/**
	 * Treats two basketables as the same line according to their kind. Items match on an equal
	 * non-null display record UId or the same positive promotionId; vouchers match on voucher
	 * code, rewards on id and gift cards on transaction id. Mixed kinds or a null on either side
	 * give false. Item choices are not compared here; findBasketItemInMemory adds that check.
	 */
	public static boolean ifBasketablesAreEqual(IBasketableVisitor.Basketable basketableInList, IBasketableVisitor.Basketable basketable) {
		boolean equal = false;
		if( basketableInList == null || basketable == null) {
			return equal;
		}
		if (basketableInList instanceof BasketItem && basketable instanceof BasketItem) {
			boolean comparResult1 = (basketableInList.getBasketItem().getDisplayRecordUId() != null &&
					basketable.getBasketItem().getDisplayRecordUId() != null &&
					basketableInList.getBasketItem().getDisplayRecordUId().equals(basketable.getBasketItem().getDisplayRecordUId()));


			// A promotionId of 0 or below never matches, so only real promotion lines pair up this
			// way.
			boolean comparResult2 = (basketableInList.getBasketItem().promotionId > 0 &&
					basketable.getBasketItem().promotionId > 0 &&
					basketableInList.getBasketItem().promotionId == basketable.getBasketItem().promotionId);
			if (comparResult1 || comparResult2) {
				return true;
			}
	}//if
		else if (basketableInList instanceof DaoVoucher && basketable instanceof DaoVoucher) {
			if (((DaoVoucher)basketableInList).getVoucherCode().equals(((DaoVoucher) basketable).getVoucherCode())) {
				return true;
			}
	}//else if
		else if (basketableInList instanceof RewardItem && basketable instanceof RewardItem) {
			if (((RewardItem)basketableInList).getId() == ((RewardItem) basketable).getId()) {
				return true;
			}
	}//else if reward item
		else if (basketableInList instanceof GiftCard && basketable instanceof GiftCard) {
			if (((GiftCard)basketableInList).getTransactionId().equals(((GiftCard) basketable).getTransactionId())) {
				return true;
			}
	}//gift card

		return equal;
	}

	/**
	 * Finds the stored basket line matching an item by identity keys and by its full choice set.
	 * Each side's key list is its choices' UIds to all depths plus its portion id, and
	 * ListOperationsHelper.compareList compares the two. Lines with null children on both sides
	 * match on identity alone, and a line with null children never matches one that has them.
	 */
	public static BasketItem findBasketItemInMemory(BasketItem basketItem) {

		List<BasketItem> basketItemList = new ArrayList<>();
		basketItemList.addAll(Accessor.getCurrent().getCurrentBasket().getItems());

		List<String> displayIdsOfBasketItem = getAllChoicesUUID(new ArrayList<>(),basketItem.getChildren());
		if(basketItem.getAztecPortion()!=null) {
			displayIdsOfBasketItem.add(String.valueOf(basketItem.getAztecPortion().getPortionId()));
		}
		for (BasketItem item : basketItemList) {
			if (ifBasketablesAreEqual(item, basketItem)) {
				if(item.getChildren()==null && basketItem.getChildren()==null){
					return item;
				}
				if(item.getChildren()==null || basketItem.getChildren()==null){
					continue;
				}

				List<BasketItem> extractedChoices = new ArrayList<>();
				for(BasketItem choice:item.getChildren()) {
					// A "No" choice (quantity -1) is listed once, a choice with quantity 3 three
					// times and quantity 0 not at all, so repeated selections count in the
					// comparison.
					if(choice.getQuantity()==-1) {
						extractedChoices.add(choice);
					}
					int quantity=choice.getQuantity();
					while(quantity>0) {
						extractedChoices.add(choice);
						--quantity;
					}
				}
				List<String> displayIdsOfItem = getAllChoicesUUID(new ArrayList<>(),extractedChoices);
				if(item.getAztecPortion()!=null){
					displayIdsOfItem.add(String.valueOf(item.getAztecPortion().getPortionId()));
				}

				if (ListOperationsHelper.compareList(displayIdsOfItem, displayIdsOfBasketItem)) {
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * Appends, recursively through children, the display record UId of each choice that has one,
	 * except in two cases. Skipped are a default choice at quantity 1, and a default "No" in a
	 * single-optional group when another choice shares its group and choice index. Returns the
	 * list it was given, unchanged for a null choiceList.
	 */
	public static List<String> getAllChoicesUUID(List<String> choiceUUIDList,List<BasketItem> choiceList) {

		if(choiceList==null) {
			return choiceUUIDList;
		}
		Map<String, List<BasketItem>> separateChoicesByChoiceGroupMap = null;

		for(BasketItem choice : choiceList) {
			// Lazy relations such as getAztecChoiceGroup and getChildren need an attached DAO
			// session to load.
			choice.__setDaoSession(Accessor.getCurrent().getDaoSession());
			boolean isSingleDefaultOption = choice.getIsDefault() && choice.getQuantity() == 1;

			boolean isDefaultSingleOptionalItem = false;
			if (isDefaultSingleOptional(choice)) {
				// The grouping map is built at most once per level, and only when a candidate
				// first appears.
				if (separateChoicesByChoiceGroupMap == null) {
					separateChoicesByChoiceGroupMap = separateChoicesByChoiceGroup(choiceList);
				}
				// For example, choice group 5 at choice index 2 gives key "5/2", the same form
				// separateChoicesByChoiceGroup uses.
				String choiceGroupUid = choice.getAztecChoiceGroup().getId() + "/" + choice.getChoiceIndex();

				isDefaultSingleOptionalItem = separateChoicesByChoiceGroupMap.get(choiceGroupUid) != null && separateChoicesByChoiceGroupMap.get(choiceGroupUid).size() > 1;
			}

			if(choice.getDisplayRecordUId()!=null && !isSingleDefaultOption && !isDefaultSingleOptionalItem){
				choiceUUIDList.add(choice.getDisplayRecordUId());
	}

			if(choice.getChildren().size()>0){
				for(BasketItem cl : choice.getChildren()) {
					(cl).__setDaoSession(Accessor.getCurrent().getDaoSession());
				}
				getAllChoicesUUID(choiceUUIDList,choice.getChildren());
			}
	}

		return choiceUUIDList;

	}

	/**
	 * True for a default choice held at quantity -1 whose group's minimum and maximum make
	 * ConversationalOrderingTypeFactory report CG_SINGLE_OPTIONAL. False when the choice has no
	 * choice group.
	 */
	public static boolean isDefaultSingleOptional(BasketItem basketItem) {
		basketItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
		boolean isDefaultSingleOption = false;
		final AztecChoiceGroup aztecChoiceGroup = basketItem.getAztecChoiceGroup();
		if (aztecChoiceGroup != null) {
			ConversationalOrderingType coType = ConversationalOrderingTypeFactory.Companion.getCOType(basketItem.getAztecChoiceGroup().getMinimum(), basketItem.getAztecChoiceGroup().getMaximum());
			if (basketItem.getIsDefault() && basketItem.getQuantity() == -1 && coType == ConversationalOrderingType.CG_SINGLE_OPTIONAL) {
				isDefaultSingleOption = true;
				}
			}
		return isDefaultSingleOption;
	}

	/**
	 * Groups choices by "choiceGroupId/choiceIndex", keeping list order inside each group, and
	 * leaves out choices without a choice group. An exception stops the grouping; it is logged and
	 * the groups built so far are returned.
	 */
	public static Map<String, List<BasketItem>> separateChoicesByChoiceGroup(List<BasketItem> choiceList) {
		Map<String,List<BasketItem>> separateChoicesByChoiceGroup = new HashMap<>();
		try {
			for (BasketItem choice : choiceList) {
				choice.__setDaoSession(Accessor.getCurrent().getDaoSession());
				final AztecChoiceGroup aztecChoiceGroup = choice.getAztecChoiceGroup();
				if (aztecChoiceGroup != null) {
					String choiceGroupUid = aztecChoiceGroup.getId() + "/" + choice.getChoiceIndex();
					List<BasketItem> separateChoicesByChoiceGroupItem = separateChoicesByChoiceGroup.get(choiceGroupUid);
					if (separateChoicesByChoiceGroupItem == null) {
						separateChoicesByChoiceGroupItem = new ArrayList<>();
			}
					separateChoicesByChoiceGroupItem.add(choice);
					separateChoicesByChoiceGroup.put(choiceGroupUid,separateChoicesByChoiceGroupItem);
		}
	}
		}catch (Exception e) {
			Log.e("TXD/API", e.getMessage());
		}
		return separateChoicesByChoiceGroup;
	}

	/**
	 * Returns the basket's own voucher instance with the same code, found in a copy of the list,
	 * or null.
	 */
	private static DaoVoucher findVoucherInMemory(DaoVoucher basketable) {
		List<DaoVoucher> voucherList = new ArrayList<>();
		voucherList.addAll(Accessor.getCurrent().getCurrentBasket().getVouchers());

		for (DaoVoucher voucher : voucherList) {
			if (ifBasketablesAreEqual(voucher, basketable)) {
				return voucher;
			}
		}

		return null;
	}

	/**
	 * Returns the first basket reward with the same id, or null; removeRewardFromMemory calls it
	 * once per unit.
	 */
	private static RewardItem findRewardInMemory(RewardItem basketable) {
		List<RewardItem> rewardList = new ArrayList<>();
		rewardList.addAll(Accessor.getCurrent().getCurrentBasket().getRewards());

		for (RewardItem rewardItem : rewardList) {
			if (ifBasketablesAreEqual(rewardItem, basketable)) {
				return rewardItem;
		}

		}

		return null;
	}

	/**
	 * Passes no response entry, so a removed item's cached line is found through
	 * ifBasketablesAreEqual.
	 */
	public static void onDeletebasketableItemFromMemory(IBasketableVisitor.Basketable basketable, int remainedQuantity) {
		onDeletebasketableItemFromMemory(basketable, null, remainedQuantity);
	}

	/**
	 * Routes by runtime type: remainedQuantity matters only for rewards and basketableFromResponse
	 * only for items. Gift cards are deleted by GiftCardHelper and removed from the response cache
	 * here. Null and other types do nothing.
	 */
	public static void onDeletebasketableItemFromMemory(IBasketableVisitor.Basketable basketable, IBasketableVisitor.Basketable basketableFromResponse, int remainedQuantity) {
		if (basketable != null) {
			if (basketable instanceof BasketItem) {
				removeBasketItemFromMemory((BasketItem) basketable, basketableFromResponse);
			} else if (basketable instanceof DaoVoucher) {
				removeVoucherFromMemory((DaoVoucher) basketable);
			} else if (basketable instanceof RewardItem) {
				removeRewardFromMemory((RewardItem) basketable, remainedQuantity);
			} else if (basketable instanceof GiftCard) {
				GiftCardHelper.INSTANCE.removeGiftCardFromDB((GiftCard) basketable);
				removeBasketableFromCurrentResponse(basketable);
			}
		}
	}

	/**
	 * Sorts the selection by kind and starts one server call per voucher, per distinct reward
	 * transaction and per gift card; plain items need no call. Rewards sharing a transaction id
	 * are merged, and only the first is credited, with the summed quantity: three entries of
	 * quantity 1 under one transaction give one credit call for 3. Returns the number of callbacks
	 * onAcceptedDeleting counts successes against.
	 */
	private static int deleteAndVoidBasketables(final List<IBasketableVisitor.Basketable> basketableToRemove
			, final CallListener listener
			, final BaseActivity baseActivity) {
		List<IBasketableVisitor.Basketable> items = new ArrayList<>();
		items.addAll(basketableToRemove);

		List<DaoVoucher> vouchers = new ArrayList<>();
		List<RewardItem> rewardItems = new ArrayList<>();
		List<GiftCard> giftCardItems = new ArrayList<>();
		Map<String, Integer> groupRewardItems = new HashMap<>();
		final List<BasketItem> basketItems = new ArrayList<>();

		for (IBasketableVisitor.Basketable basketable :
		items) {
			if (basketable instanceof DaoVoucher) {
				vouchers.add((DaoVoucher) basketable);
			} else if (basketable instanceof RewardItem) {
				RewardItem rewardItem = (RewardItem) basketable;
				if (groupRewardItems.containsKey(rewardItem.getTransactionId())) {
					groupRewardItems.put(rewardItem.getTransactionId(), groupRewardItems.get(rewardItem.getTransactionId()) + rewardItem.getQuantity());
				}//if
				else {
					rewardItems.add(rewardItem);
					groupRewardItems.put(rewardItem.getTransactionId(), rewardItem.getQuantity());
				}//else

			} else if (basketable instanceof BasketItem) {
				basketItems.add((BasketItem) basketable);
			}
			else if (basketable instanceof GiftCard) {
				giftCardItems.add((GiftCard) basketable);
			}
		}

		for (DaoVoucher voucher : vouchers) {
			VoucherCall.voidVoucher(listener, voucher, baseActivity);
		}

		for (RewardItem rewardItem : rewardItems) {
			CreditRewardCall.creditReward(listener, rewardItem, groupRewardItems.get(rewardItem.getTransactionId()), baseActivity);

		}

		for (GiftCard giftCard : giftCardItems) {
			GiftCardHelper.INSTANCE.creditGiftCard(listener, baseActivity.getTXDApplication().getIOrderClient(), giftCard);
		}

		for (BasketItem basketItem : basketItems) {
			// These success calls run inside this method, before the caller stores the returned
			// count; onVoidSuccess defers its counting to a Runnable posted to the main looper.
			listener.success(basketItem, 1);
		}

		// Counts reward groups, not reward entries, matching the number of credit calls started.
		return vouchers.size() + rewardItems.size() + basketItems.size() + giftCardItems.size();
	}

	/**
	 * Re-saves an edited item's choices. Each child, recursively, gets the item's id as parent, a
	 * fresh dateAdded and a new row id from insertOrReplace. resetChildren drops the cached child
	 * list so it loads again, and the in-memory basket line with the same id takes those children.
	 */
	public static void editBasketItem(BasketItem basketItem) {
		basketItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
		for(BasketItem choice : basketItem.getChildren()) {
			choice.setParentId(basketItem.getId());
			choice.setDateAdded(new Date());
			addBasketItemChoices(choice);
			}
		basketItem.resetChildren();
		for (BasketItem item : Accessor.getCurrent().getCurrentBasket().getItems()) {
			if (item.getId().longValue() == basketItem.getId().longValue()) {
				item.getChildren().clear();
				item.getChildren().addAll(basketItem.getChildren());
		}
	}

	}

	private static void addBasketItemChoices(BasketItem basketItem) {
		BasketItemDao basketItemDao = Accessor.getCurrent().getDaoSession().getBasketItemDao();
		basketItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
		basketItem.setDateAdded(new Date());
		// Clearing the id makes insertOrReplace insert a new row; the returned row id is stored
		// back so this item's children can point at it.
		basketItem.setId(null);
		basketItem.setId(basketItemDao.insertOrReplace(basketItem));
		for(BasketItem choice : basketItem.getChildren()) {
			choice.setParentId(basketItem.getId());
			choice.setDateAdded(new Date());
			addBasketItemChoices(choice);
	}
	}

	/**
	 * Replaces the cached response list with a new one in which each reward of quantity n becomes
	 * n entries of quantity 1. For example, quantity 2 gives two references to the same copy, and
	 * quantity 0 drops the reward. Other kinds are kept as they came.
	 */
	public static void setBasketItemFromResponseIntoMemory(List<IBasketableVisitor.Basketable> basketables) {
		List<IBasketableVisitor.Basketable> basketableList = new ArrayList<>();
		for(IBasketableVisitor.Basketable item:basketables) {
			if (item instanceof RewardItem) {
				RewardItem reward = (RewardItem)item;
				int quantity = reward.getQuantity();
				reward = new RewardItem(reward);
				reward.setQuantity(1);
				for (int i=0;i< quantity;i++) {
					basketableList.add(reward);
				}
			}
			else {
				basketableList.add(item);
			}
		} //for all items from basket call

		Accessor.getCurrent().setCurrentBasketResponseItems(basketableList);
	}

	/**
	 * Builds an explicit Intent for the target activity class and delegates.
	 */
	public static void openActivityForResult(final CoreActivity coreActivity,
	                                         Class<?> targetActivity, final int requestCode,
	                                         final ActivityForResultListener listener) {
		openActivityForResult(coreActivity, new Intent(coreActivity, targetActivity), requestCode, listener);

	}

	/**
	 * Starts the activity and registers a listener with CoreActivity for its result. Only a result
	 * with the same request code reaches the listener. A returned extra named SESSION_EXPIRED_KEY
	 * sets isFinishNeeded; null data leaves it false.
	 */
	public static void openActivityForResult(final CoreActivity coreActivity,
	                                         Intent intent, final int requestCode,
	                                         final ActivityForResultListener listener) {

		coreActivity.startActivityForResult(intent, requestCode);
		coreActivity.onAnticipateResult(requestCode, new CoreActivity.IActivityResultListener() {
			@Override
			public void onActivityResult(int reqCode, int resultCode, Intent data) {

				if (reqCode == requestCode) {
					boolean isFinishNeeded = false;
					if (data != null) {
						if (data.hasExtra("SESSION_EXPIRED_KEY")) {
							isFinishNeeded = true;
						}
					}

					listener.onBackFromActivityOnResult(isFinishNeeded, resultCode);
				}
			}
		});
	}

	/**
	 * Passes no response entries, so removed items find their response lines through
	 * ifBasketablesAreEqual.
	 */
	public static void removeSeletedBasketables(final DeleteListener listener
			, BaseActivity baseActivity
			, List<IBasketableVisitor.Basketable> basketableToRemove
			, boolean isClearAllBasket
			, boolean isNeedAlert) {
		removeSeletedBasketables(listener, baseActivity, basketableToRemove, null, isClearAllBasket, isNeedAlert);
	}

	/**
	 * With isNeedAlert, a countable delete dialog shows the selection's kind and size; confirming
	 * goes on to onAcceptedDeleting and cancelling reports onCancelRemoving. Without it, deletion
	 * starts at once. basketableResponseToRemove maps a basket item id to its response entry.
	 */
	public static void removeSeletedBasketables(final DeleteListener listener
			, final BaseActivity baseActivity
			, final List<IBasketableVisitor.Basketable> basketableToRemove
			, final Map<Long, IBasketableVisitor.Basketable> basketableResponseToRemove
			, final boolean isClearAllBasket
			, boolean isNeedAlert) {

		if (isNeedAlert) {
			DeleteDialogHelper.DeleteDialoglistener deleteDialoglistener = new DeleteDialogHelper.DeleteDialoglistener() {
				@Override
				public void onConfirmRemoving() {
					BasketHelper.onAcceptedDeleting(listener, baseActivity, basketableToRemove, basketableResponseToRemove, isClearAllBasket);
				}

				@Override
				public void onCancelRemoving() {
					listener.onCancelRemoving();
				}
			};

			DeleteDialogHelper.onShowCountableDelete(baseActivity,
					getDeleteItemName(basketableToRemove),
					basketableToRemove.size(),
					deleteDialoglistener,
					isClearAllBasket);

		} else {//no alert required
			BasketHelper.onAcceptedDeleting(listener, baseActivity, basketableToRemove, basketableResponseToRemove, isClearAllBasket);
		}
	}

	/**
	 * Names the selection: the loyalty reward phrase when it holds only rewards, "voucher" when
	 * only vouchers, else "item". Gift cards are not sorted into any list, so rewards plus gift
	 * cards still get the reward phrase.
	 */
	public static String getDeleteItemName(List<IBasketableVisitor.Basketable> basketableToRemove) {
		List<IBasketableVisitor.Basketable> itemsList = new ArrayList();
		List<IBasketableVisitor.Basketable> vouchersList = new ArrayList();
		List<IBasketableVisitor.Basketable> rewardsList = new ArrayList<>();

		for (IBasketableVisitor.Basketable basketable : basketableToRemove) {

			if (basketable instanceof BasketItem) {
				itemsList.add(basketable);
			} else if (basketable instanceof DaoVoucher) {
				vouchersList.add(basketable);
			} else if (basketable instanceof RewardItem) {
				rewardsList.add(basketable);
			}
		}

		String deleteItemName = "item";

		if (rewardsList.size() > 0 && vouchersList.size() == 0 && itemsList.size() == 0) {
			deleteItemName = StyleHelperStyleKeys.Companion.getLoyaltyRewardPhrase();
		} else if (vouchersList.size() > 0 && rewardsList.size() == 0 && itemsList.size() == 0) {
			deleteItemName = "voucher";
		}

		return deleteItemName;
	}

	/**
	 * Shows a progress prompt only when getDeleteDialogTitle yields text. Plain items alone give
	 * an empty title and a null dialog, which the later dismiss checks allow for.
	 */
	private static ProgressDialog getProgressDialog(final BaseActivity baseActivity, final List<IBasketableVisitor.Basketable> basketableToRemove, final boolean isClearAllBasket) {
		ProgressDialog waitingForResponceDialog=null;

		String dialogTitle = getDeleteDialogTitle(basketableToRemove, isClearAllBasket, 1);
		if (dialogTitle.length()>0) {
			waitingForResponceDialog = baseActivity.showProgressPrompt(dialogTitle);
	}
		return waitingForResponceDialog;
	}

	/**
	 * Single-element arrays let the anonymous listener update shared counters. numberOfVoidedItems
	 * counts successes, voidableItemsAmmount holds the expected total, and the flag limits the
	 * redemption-not-supported alert to one showing.
	 */
	private static void onAcceptedDeleting(final DeleteListener listener
			, final BaseActivity baseActivity
			, final List<IBasketableVisitor.Basketable> basketableToRemove
			, final Map<Long, IBasketableVisitor.Basketable> basketableResponseToRemove
			, final boolean isClearAllBasket) {
		final int[] numberOfVoidedItems = {0};
		final int[] voidableItemsAmmount = {0};
		final boolean[] shownAlertForNotSupportRedeemm = {false};
		final ProgressDialog progressBar = getProgressDialog(baseActivity, basketableToRemove, isClearAllBasket);
		// The assignment inside the condition stores the expected count and tests it for zero in
		// one step; an empty selection starts nothing and refreshes the list with false at once.
		if ((voidableItemsAmmount[0] = deleteAndVoidBasketables(basketableToRemove, new CallListener() {
			@Override
			public void success(final IBasketableVisitor.Basketable basketable, int quantity) {
				onVoidSuccess(listener, basketable, getCorrespondBasketable(basketable, basketableResponseToRemove), progressBar, numberOfVoidedItems, voidableItemsAmmount, quantity);
			}

			@Override
			public void onError(final ApiError apiError, final IBasketableVisitor.Basketable basketable, int quantity) {
				// Every error path starts by hiding the progress prompt.
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}

				// these codes are handled as a successful void
				if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_LOYALTY_NO_REWARDS_TO_CREDIT_FOUND || apiError.getHttpCode() == APIErrorHandler.API_ERROR_NO_GIFT_CARD_TO_CREDIT_FOUND) {
					// Counts toward the total like a real success, so the final refresh can still
					// be reached.
					onVoidSuccess(listener, basketable, getCorrespondBasketable(basketable, basketableResponseToRemove), progressBar, numberOfVoidedItems, voidableItemsAmmount, quantity);
					return;
	}
				// redemption not supported: shown only once
				if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_LOYALTY_REDEMPTION_NOT_SUPPORTED) {
					// Later errors with this code fall through to the generic alert below.
					if (!shownAlertForNotSupportRedeemm[0]) {
						shownAlertForNotSupportRedeemm[0] = true;
						// Errors are not added to numberOfVoidedItems; here the list is refreshed
						// from the click handler set up in onRedemptionNotSupportedError instead.
						onRedemptionNotSupportedError(listener, baseActivity);
						return;
			}
	}
				// The generic alert is posted to the main looper. It first closes any open alerts;
				// pressing OK refreshes the list with true only for the log-out code.
				Runnable call=	new Runnable() {
				@Override
				public void run() {
							DialogInterface.OnClickListener onClickposative = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_LOG_OUT) {
										listener.refreshList(true);
									}
								}
							};
							RootDialogHandler.getSingleton().dismissAllAlertDialogs();
							String title = apiError.getTitle();
							String message = apiError.getMessage();
							baseActivity.alert(title, message, "OK", null, onClickposative, null, false);

				}
					};
				new Handler(Looper.getMainLooper()).post(call);
		}
		}, baseActivity))
				== 0) {
			listener.refreshList(false);

	}
	}

	/**
	 * Uses the shared StyleHelperStyleKeys companion; the overload below receives it as an
	 * argument.
	 */
	public static String getDeleteDialogTitle(List<IBasketableVisitor.Basketable> basketableToRemove,
	                                          boolean isClearAll,
	                                          int countRemovingItems) {
		return getDeleteDialogTitle(StyleHelperStyleKeys.Companion, basketableToRemove, isClearAll, countRemovingItems);

	}

	/**
	 * Picks the progress title by priority: clearing the whole basket, then any reward, then any
	 * voucher, then any gift card; plain items alone give an empty string. The reward title is
	 * plural when countRemovingItems is 0 or above 1: with phrase "Reward", count 1 reads
	 * "Removing reward..." and count 2 "Removing rewards...". getProgressDialog always passes 1.
	 */
	public static String getDeleteDialogTitle(StyleHelperStyleKeys.Companion styleHelperStyleKeysCompanion
																		, List<IBasketableVisitor.Basketable> basketableToRemove
																		, boolean isClearAll
																		, int countRemovingItems) {
		String removingTitle = "";
		List<IBasketableVisitor.Basketable> vouchers = new ArrayList<>();
		List<IBasketableVisitor.Basketable> rewards = new ArrayList<>();
		List<IBasketableVisitor.Basketable> giftCards = new ArrayList<>();
		for (IBasketableVisitor.Basketable basketable : basketableToRemove) {
			if (basketable instanceof DaoVoucher) {
				vouchers.add(basketable);
			} else if (basketable instanceof RewardItem) {
				rewards.add(basketable);
			} else if (basketable instanceof GiftCard) {
				giftCards.add(basketable);
		}
		}

		if (isClearAll) {
			removingTitle = "Clearing basket...";
		} else if (rewards.size() > 0) {
			final String waitingMessageEnd = countRemovingItems > 1 || countRemovingItems == 0 ? "s" : "";
			removingTitle = "Removing " + styleHelperStyleKeysCompanion.getLoyaltyRewardPhrase().toLowerCase() + waitingMessageEnd + "...";
		} else if (vouchers.size() > 0) {
			removingTitle = "Voiding...";
		}else if (giftCards.size() > 0) {
			removingTitle = "Removing " + styleHelperStyleKeysCompanion.getGiftCardPhrase().toLowerCase() + "...";
		}

		return removingTitle;
	}

	/**
	 * Looks up the response entry by the basket item's row id. Null when the basketable has no
	 * basket item or no map was given.
	 */
	private static IBasketableVisitor.Basketable getCorrespondBasketable(IBasketableVisitor.Basketable basketable, Map<Long, IBasketableVisitor.Basketable> basketableResponseToRemove) {
		IBasketableVisitor.Basketable basketableFromResponce = null;
		if (basketable.getBasketItem() != null && basketableResponseToRemove != null) {
			basketableFromResponce = basketableResponseToRemove.get(basketable.getBasketItem().getId());
		}
		return basketableFromResponce;
	}

	/**
	 * Clears all rewards through RewardHelper, then lets it show its alert; clicking it refreshes
	 * the list with true.
	 */
	private static void onRedemptionNotSupportedError(final DeleteListener listener, BaseActivity baseActivity) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				listener.refreshList(true);
		}
		};

		RewardHelper.removeAllRewards();
		RewardHelper.removeAllRewardForUnsupportedRedeem(onClickListener, baseActivity);
	}

	/**
	 * Posts the bookkeeping to the main looper, which counts one success and removes the
	 * basketable from memory with the given response entry and quantity. When the count equals the
	 * expected total, the list is refreshed, with true only if this last success was a gift card,
	 * and the prompt is hidden. The order in which successes arrive therefore decides the refresh
	 * flag.
	 */
	private static void onVoidSuccess(final DeleteListener listener, final IBasketableVisitor.Basketable basketable, final IBasketableVisitor.Basketable basketableFromResponce, final ProgressDialog progressBar, int[] numberOfVoidedItems, int[] voidableItemsAmmount, final int remainingQuontity) {
		Runnable call=	new Runnable() {
	@Override
	public void run() {
				(numberOfVoidedItems[0])++;
				onDeletebasketableItemFromMemory(basketable,basketableFromResponce, remainingQuontity);
				if (numberOfVoidedItems[0] == voidableItemsAmmount[0]) {
					listener.refreshList((basketable instanceof GiftCard));
					if (progressBar != null && progressBar.isShowing()) {
						progressBar.dismiss();
			}
		}
	}
		};
		new Handler(Looper.getMainLooper()).post(call);
	}

	/**
	 * Feeds the whole local list (items, vouchers, single-unit rewards, gift cards) into the
	 * delete flow with isClearAllBasket set, which selects the "Clearing basket..." title.
	 */
	public static void clearAllBasketables(BaseActivity baseActivity
			, DeleteListener listener
			, boolean isNeedAlert) {
		removeSeletedBasketables(listener, baseActivity, getListData(), true, isNeedAlert);
	}

	/**
	 * The tip is reset right after the clear starts, without waiting for the dialog or the server
	 * calls to finish.
	 */
	public static void deleteAllItems(BaseActivity baseActivity, DeleteListener listener, boolean isNeedAlert) {
			clearAllBasketables(baseActivity, listener, isNeedAlert);
		TipHelper.resetTip();
	}

	/**
	 * Applies only when no table is chosen and the ordering mode supports table selection;
	 * otherwise returns false. It then returns true unless an item's product belongs to a division
	 * that cannot be paid on a bar account. Items without a display record or division are
	 * ignored.
	 */
	public static boolean canContinueWithoutTable() {
		if (TableHelper.getTableNumber() == null && Accessor.getCurrent().getOrderingMode().isTableSelectionSupported()) {

			for (BasketItem basketItem : Accessor.getCurrent().getCurrentBasket().getItems()) {
				if (basketItem.getDisplayRecord() != null) {
					if (basketItem.getDisplayRecord().getAztecProduct().getAztecDivision() != null) {
						if (!basketItem.getDisplayRecord().getAztecProduct().getAztecDivision().getCanPayOnBarAccount()) {
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Marks every stored product with this product id as out of stock. It then drops the current
	 * basket, the response cache and the DAO session's cached entities, so later reads load again
	 * from the database. Nothing is reset when no product matches.
	 */
	public static void setOutOfStockProduct(long productId) {
		/* get the product  */
		AztecProductDao aztecProductDao = Accessor.getCurrent().getDaoSession().getAztecProductDao();
		List<AztecProduct> listProduct =
				aztecProductDao.queryBuilder()
						.where(AztecProductDao.Properties.ProductId.eq(productId))
						.list();

		if (listProduct.size() > 0) {

			for (AztecProduct aztectProduct : listProduct) {
				aztectProduct.setIsOutOfStock(true);
				aztecProductDao.update(aztectProduct);
		}

			Accessor.getCurrent().resetCurrentBasket();
			Accessor.getCurrent().resetCurrentBasketResponseItemsCache();
			Accessor.getCurrent().getDaoSession().clear();
	}//if
	}//setOutOfStockProduct

	/**
	 * True when the current basket reports itself ready to pay, or in PAY_MY_BILL mode whatever
	 * the basket state.
	 */
	public static boolean basketReadyToPay() {
		return (Accessor.getCurrent().getCurrentBasket() != null &&
				Accessor.getCurrent().getCurrentBasket().isTheBasketReadyToPay())
				|| Accessor.getCurrent().getOrderingMode() == Basket.EOrderingMode.PAY_MY_BILL;
	}

	/**
	 * Zeroes voucher amounts in two places: first the in-memory basket list, then every stored
	 * voucher row with this basket's id. Each row is written back by insertOrReplaceInTx, one
	 * transaction per voucher.
	 */
	public static void setAllVoucher0Amount() {
		for (int i=0; i<Accessor.getCurrent().getCurrentBasket().getVouchers().size(); i++) {
			DaoVoucher voucher = Accessor.getCurrent().getCurrentBasket().getVouchers().get(i);
			voucher.setAmount(0.0);
			Accessor.getCurrent().getCurrentBasket().getVouchers().set(i, voucher);
		}

		{
			List<DaoVoucher> vouchers = Accessor.getCurrent().getDaoSession().getDaoVoucherDao()
					.queryBuilder()
					.where(DaoVoucherDao.Properties.BasketId.eq(Accessor.getCurrent().getCurrentBasket().getId()))
					.list();
			for (int i=0; i<vouchers.size(); i++) {
				DaoVoucher voucher = vouchers.get(i);
				voucher.setAmount(0.0);
				Accessor.getCurrent().getDaoSession().getDaoVoucherDao()
						.insertOrReplaceInTx(voucher);
			}

		}
	}

	/**
	 * A basket addition is a line with no display record but a non-empty name, taken from itemName
	 * or displayName according to isShowItemName.
	 */
	public static boolean isBasketAddition(BasketItem basketableItem, boolean isShowItemName) {
		basketableItem.__setDaoSession(Accessor.getCurrent().getDaoSession());
		final DisplayRecord displayRecord = basketableItem.getDisplayRecord();
		String notProductBasketItemName = getNotProductBasketItemName(basketableItem, isShowItemName);
		return displayRecord == null && notProductBasketItemName != null && notProductBasketItemName.length() > 0;
	}

	/**
	 * Never returns null: a null item or a null chosen field gives the empty string, and the other
	 * name field is not used in its place.
	 */
	public static String getNotProductBasketItemName(BasketItem basketableItem, boolean isShowItemName) {
		String name = "";
		if (basketableItem == null) return name;
		if(isShowItemName) {
			name = basketableItem.itemName != null? basketableItem.itemName : name;
		} else {
			name = basketableItem.displayName != null ? basketableItem.displayName : name;
		}
		return name;
	}

	/**
	 * True only with live basket enabled, no items and at least one voucher.
	 */
	public static boolean showTipBecauseVoucherIsInBasket() {
		return StyleHelperStyleKeys.Companion.isLiveBasketEnabled() && Accessor.getCurrent().getCurrentBasket().getItems().size() == 0
				&& Accessor.getCurrent().getCurrentBasket().getVouchers().size() > 0;
	}

	/**
	 * Builds one entry per key "displayRecordUId/choiceIndex/parentId" in first-seen order, such
	 * as "501/2/88", with an empty middle part when the choice index is null. Names get "No " for
	 * quantity -1 or "+ " for anded choices. When not includeAll and before a check-basket call,
	 * each repeat overwrites its entry; otherwise a repeat adds one to the stored quantity and
	 * sets foundYesFlag from the latest repeat. Null entries are skipped.
	 */
	public static Map<String, ChoiceHelper.Companion.BasketDescriptionItem> getAccumulatedBasketChoiceDescription(List<BasketItem> choiceList, BasketItem parentBasketItem, Boolean includeAll) {
		Map<String, ChoiceHelper.Companion.BasketDescriptionItem> choiceQuantityMap = new LinkedHashMap<>();
		final int listSize = choiceList.size();
		for (int choiceIndex = 0; choiceIndex < listSize; choiceIndex++) {
			final BasketItem choice = choiceList.get(choiceIndex);
			if (choice==null) {
				continue;
			}
			String id;
			boolean isValidSequentialChainedSource;
			if (choice.getChoiceIndex()!=null) {
				id = choice.getDisplayRecordUId() + "/" + choice.getChoiceIndex() + "/" + choice.getParentId();
			} else {
				id = choice.getDisplayRecordUId() + "/" + "" + "/" + choice.getParentId();
			}
			// Validity is checked only when includeAll is false: a choice without a display
			// record, or an anded choice rejected by checkIfUpsellContainsUpsellItem, is marked
			// invalid.
			if (!includeAll && (choice.getDisplayRecord() == null
					|| choice.getIsAndedItem() && !checkIfUpsellContainsUpsellItem(choice, parentBasketItem))) {
				isValidSequentialChainedSource = false;
			} else {
				isValidSequentialChainedSource = true;
			}

			String MODIFIER = "";
			if (choice.getQuantity() == -1) {
				MODIFIER = "No ";
			} else if(choice.getIsAndedItem()) {
				MODIFIER = "+ ";
			}
			// Falls back to itemName without a display record; a null itemName yields text
			// containing "null", which getDescriptions filters out.
			String name = MODIFIER + (choice.getDisplayRecord()!=null?choice.getDisplayRecord().getDisplayName():choice.itemName);
			if (!includeAll && !Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()) {
				choiceQuantityMap.put(id, new ChoiceHelper.Companion.BasketDescriptionItem(!choice.isExtra,choice.getQuantity(),isValidSequentialChainedSource,name, null));
			} else {

				if (choiceQuantityMap.containsKey(id) && choiceQuantityMap.get(id) != null) {
					ChoiceHelper.Companion.BasketDescriptionItem value = choiceQuantityMap.get(id);
					// Adds one per repeat whatever the repeat's own quantity.
					int newValue = value.getQuantity() + 1;
					boolean zeroQuantityBasketItemExist = value.getFoundNoExtraFlag();
					value.setQuantity(newValue);
					value.setFoundNoExtraFlag(zeroQuantityBasketItemExist);
					value.setFoundYesFlag(choice.isExtra);
					choiceQuantityMap.put(id, value);
				} else {
					choiceQuantityMap.put(id, new ChoiceHelper.Companion.BasketDescriptionItem(!choice.isExtra, choice.getQuantity(), isValidSequentialChainedSource, name, null));
				}
			}
		}
		return choiceQuantityMap;
	}

	/**
	 * Turns a line's choices into display strings and reports whether all were valid. When not
	 * includeAll and every choice has a choice index, a copy is sorted by sort choice index, then
	 * sort sub-choice index; the caller's list keeps its order.
	 */
	public static Pair<Boolean, List<String>> getDescriptions(List<BasketItem> selectedBasketitemChoice, BasketItem parentBasketItem, boolean includeAll) {
		List<String> descriptions = new ArrayList<>();

		boolean allAreValid = true;
		List<BasketItem> basketItemSelectedChoiceList = new ArrayList<>();
		basketItemSelectedChoiceList.addAll(selectedBasketitemChoice);
		if (!includeAll && ifListContainsGroupIndex(basketItemSelectedChoiceList)) {
			Collections.sort(basketItemSelectedChoiceList, Comparator.comparing(BasketItem::getSortChoiceIndex)
					.thenComparing(BasketItem::getSortSubChoiceIndex));
		}
		Map<String, ChoiceHelper.Companion.BasketDescriptionItem> basketDescriptionItemMap = BasketHelper.getAccumulatedBasketChoiceDescription(basketItemSelectedChoiceList, parentBasketItem, includeAll);
		for (Map.Entry<String, ChoiceHelper.Companion.BasketDescriptionItem> item : basketDescriptionItemMap.entrySet()) {
			// An exception while handling one entry is logged and skips that entry only.
			try {

				Boolean foundNoExtraFlag;
				Boolean foundYesFlag;
				int quantity;
				String addMultipler = "";
				final ChoiceHelper.Companion.BasketDescriptionItem basketDescriptionItem = item.getValue();
				final String name;
				final boolean isValid;
				List<String> descriptionInternal = new ArrayList<>();
				{
					isValid = basketDescriptionItem.isValid();
					allAreValid = allAreValid && isValid;
					name = basketDescriptionItem.getName();
					// Names containing "null" produce no rows, but the entry's validity still
					// counts toward allAreValid.
					if (!name.contains("null")) {
						foundNoExtraFlag = basketDescriptionItem.getFoundNoExtraFlag();
						foundYesFlag = basketDescriptionItem.getFoundYesFlag();
						// The quantity is shown as stored when foundNoExtraFlag is set, else plus
						// one; a stored 1 with the flag clear becomes 2.
						if (foundNoExtraFlag) {
							quantity = basketDescriptionItem.getQuantity();
		}
						else{
							quantity = basketDescriptionItem.getQuantity() + 1;
						}
						if (quantity > 1) {
							// A non-breaking space keeps " x" and the count together, giving " x
							// 2".
							addMultipler = " x\u00a0" + quantity;
						}
						// With foundYesFlag false, quantity above 1 and not includeAll, the bare
						// name is repeated instead of suffixed: quantity 3 gives three rows.
						if ((foundYesFlag != null && foundYesFlag == false) && quantity > 1 && !includeAll) {
								for (int i=0; i<quantity; i++) {
									descriptionInternal.add(basketDescriptionItem.getName());
			}

						} else {
						descriptionInternal.add(basketDescriptionItem.getName() + addMultipler);
			}
		}
				}

				for (String itemLocal:descriptionInternal) {
					// Rows that iOrderClient.isValidEntity rejects are dropped.
					if (iOrderClient.isValidEntity(itemLocal)) {
						descriptions.add(itemLocal);
					}
				}
			} catch (Exception e) {
				Log.e("TXD/API8", e.getMessage());
			}

			}
		return new Pair<>(allAreValid, descriptions);
	}

	/**
	 * Builds "ingredientId/displayId/menuId" from the error, such as "11/22/33", the same form as
	 * the BasketItem overload.
	 */
	public static String getUnavailableMenuProductId(ApiError apiError) {
		return apiError.getIngredientId() + "/" + apiError.getDisplayId() + "/" + apiError.getMenuId();
	}

		/**
		 * Replaces the last "/"-separated part of the display record UId with the item's menu id:
		 * UId "11/22/7" with menu id 33 gives "11/22/33". A UId without "/" keeps nothing before
		 * the menu id. A null UId throws, is caught and gives the empty string.
		 */
		public static String getUnavailableMenuProductId(BasketItem basketItem) {
		String result = "";
		try {
			String displayRecordUidWithoutMenuId = basketItem.getDisplayRecordUId();
			displayRecordUidWithoutMenuId = displayRecordUidWithoutMenuId.substring(0, displayRecordUidWithoutMenuId.lastIndexOf("/") + 1);
			return displayRecordUidWithoutMenuId + basketItem.getMenuId();

		} catch (Exception e) {

			}
		return result;

		}

	/**
	 * True when every choice has a choice index, and also for an empty list; a single null index
	 * turns off the sort in getDescriptions.
	 */
	public static boolean ifListContainsGroupIndex(List<BasketItem> basketItemSelectedChoiceList) {
		for (BasketItem item:basketItemSelectedChoiceList) {
			if (item.getChoiceIndex() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Receives results from openActivityForResult; isFinishNeeded reports the session-expired
	 * extra.
	 */
	public interface ActivityForResultListener {
		void onBackFromActivityOnResult(boolean isFinishNeeded, int resultCode);

	}
	/**
	 * refreshList gets true after a gift card was the last success, from the
	 * redemption-unsupported alert or after a log-out error. It gets false for an empty selection
	 * or other final successes.
	 */
	public interface DeleteListener {
		void refreshList(boolean refresh);
		void onCancelRemoving();
	}

	/**
	 * Called after showMissingAndedUpsellError has removed the invalid items.
	 */
	public interface OnClearInvalidAndedUpsellOrChoicesListener {
		void onSucessClearInvalidAndedUpsellOrChoices();
	}
}
