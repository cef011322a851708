/*
 * Reads the stored getMyOrders reply from the API history table for two uses: the latest order
 * time per sales area, and an order-again display group for a menu. The group holds a copy of each
 * product item in the menu whose product id appears in a past order in the current sales area,
 * once per product. Every call replaces that menu's previous order-again group in the database, so
 * canShowOrderAgain also rebuilds the group whenever the order-again flag is on.
 */
package com.alnomex.orderAgain;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.ApiHistory;
import com.ixvonor.data.ApiHistoryDao;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.MenuDisplayGroupItemDao;
import com.obtavo.model.Accessor;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The "order again" menu group: the products of a menu that the user ordered before in the same
 * sales area, as the last stored reply of getMyOrders lists them. The group is stored with the
 * menu (display group id Integer.MAX_VALUE, sorted first) and rebuilt on each request.
 */
public final class OrderAgainHelper {

	private OrderAgainHelper() {
	}

	/** The orders of the last stored getMyOrders reply; empty when there is none. */
	private static JSONArray getStoredOrders() {
		try {
			// Only the first matching history row is read. A missing row, unparsable JSON or a
			// reply with no orders array all give an empty array.
			final List<ApiHistory> lHistory = Accessor.getCurrent().getDaoSession().getApiHistoryDao().queryBuilder()
					.where(ApiHistoryDao.Properties.Endpoint.eq(iOrderClient.API_METHOD_GET_MY_ORDERS)).limit(1).list();
			if (!lHistory.isEmpty()) {
				final JSONArray lOrders = new JSONObject(lHistory.get(0).getResponse()).optJSONArray("orders");
				if (lOrders != null) {
					return lOrders;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	/** The time of the latest order per sales area id. */
	public static Map<Long, Date> getAllSalesAreaRecentlyOrdered() {
		final Map<Long, Date> lLatest = new HashMap<>();
		final JSONArray lOrders = getStoredOrders();
		for (int i = 0; i < lOrders.length(); i++) {
			final JSONObject lOrder = lOrders.optJSONObject(i);
			// Orders without a sales area are skipped, and a bad timestamp skips only that order.
			if (lOrder == null || !lOrder.has("salesAreaId")) {
				continue;
			}
			try {
				final Date lDate = Util.getServerDateFormat().parse(lOrder.getString("orderTimestamp"));
				final Date lKnown = lLatest.get(lOrder.getLong("salesAreaId"));
				// Example: orders in area 7 at 10:00 and at 12:00 leave 12:00 for area 7,
				// whichever comes first in the array.
				if (lKnown == null || lDate.after(lKnown)) {
					lLatest.put(lOrder.getLong("salesAreaId"), lDate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lLatest;
	}

	public static boolean canShowOrderAgain(final List<MenuDisplayGroup> pGroups) {
		// The flag is checked first, so with order again off the group is neither rebuilt nor
		// stored.
		return StyleHelperStyleKeys.Companion.isSupportOrderAgain() && getOrderAgainMenuDisplayGroup(pGroups) != null;
	}

	/** Builds (and stores) the order-again group for the menu of these groups; null when it would be empty. */
	public static MenuDisplayGroup getOrderAgainMenuDisplayGroup(final List<MenuDisplayGroup> pGroups) {
		if (pGroups == null || pGroups.isEmpty()) {
			return null;
		}
		final Set<Long> lOrderedProducts = new HashSet<>();
		final long lSalesAreaId = Accessor.getCurrent().getCurrentSalesAreaId();
		final JSONArray lOrders = getStoredOrders();
		for (int i = 0; i < lOrders.length(); i++) {
			final JSONObject lOrder = lOrders.optJSONObject(i);
			// Orders from other sales areas contribute no lines; an order with no salesAreaId
			// reads as -1.
			final JSONArray lLines = lOrder != null && lOrder.optLong("salesAreaId", -1) == lSalesAreaId ? lOrder.optJSONArray("basket") : null;
			for (int j = 0; lLines != null && j < lLines.length(); j++) {
				final JSONObject lLine = lLines.optJSONObject(j);
				if (lLine != null && lLine.has("productId")) {
					lOrderedProducts.add(lLine.optLong("productId"));
				}
			}
		}
		// All the groups are taken to share the first group's menu uid, which also names the
		// order-again group.
		final String lMenuUid = pGroups.get(0).getMenuUid();
		final String lGroupId = lMenuUid + "/orderAgain";
		final DaoSession lSession = Accessor.getCurrent().getDaoSession();
		final List<MenuDisplayGroupItem> lItems = new ArrayList<>();
		final Set<Long> lAdded = new HashSet<>();
		for (final MenuDisplayGroup lGroup : pGroups) {
			// Skips the stored order-again group itself, so its copies are never counted as menu
			// products.
			if (lGroup.getDisplayGroupId() == Integer.MAX_VALUE) {
				continue;
			}
			for (final MenuDisplayGroupItem lItem : lGroup.getMenuDisplayGroupItemList()) {
				if (lItem.isProduct() && lItem.getDisplayRecord() != null && lItem.getDisplayRecord().getAztecProduct() != null) {
					final Long lProductId = lItem.getDisplayRecord().getAztecProduct().getProductId();
					// lAdded keeps only the first occurrence of a product found in several groups.
					// lItems.size() passes 0, 1, 2 and so on, in the order the products are found.
					if (lOrderedProducts.contains(lProductId) && lAdded.add(lProductId)) {
						lItems.add(new MenuDisplayGroupItem(lGroupId + "/" + lItem.getId(), lGroupId, lItem.getMenuId(), lItem.getItemId(),
								lItems.size(), lItem.getUpsellGroupId(), lItem.getItemType(), lItem.getText(), lItem.getImageURL(),
								lItem.getImageHeight(), lItem.getImageWidth(), lItem.getDisplayRecordUId(), lItem.getDefaultPortionId(),
								lItem.getLinkType(), lItem.getLinkMenu(), lItem.getLinkGroup(), lItem.getLinkItem()));
					}
				}
			}
		}
		// The old group and its items are deleted before the empty check, so a menu with no
		// ordered products is left with no order-again group.
		lSession.getMenuDisplayGroupItemDao().queryBuilder().where(MenuDisplayGroupItemDao.Properties.MenuDisplayGroupUid.eq(lGroupId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		lSession.getMenuDisplayGroupDao().deleteByKey(lGroupId);
		if (lItems.isEmpty()) {
			return null;
		}
		// Display group id Integer.MAX_VALUE is what the loop above skips on the next rebuild.
		lSession.getMenuDisplayGroupDao().insert(new MenuDisplayGroup(lGroupId, Integer.MAX_VALUE, lMenuUid,
				StyleHelperStyleKeys.Companion.getOrderAgainPhrase(), Integer.MIN_VALUE));
		lSession.getMenuDisplayGroupItemDao().insertInTx(lItems);
		return lSession.getMenuDisplayGroupDao().load(lGroupId);
	}
}
