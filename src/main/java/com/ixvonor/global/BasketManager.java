package com.ixvonor.global;

import com.ixvonor.data.Basket;
import com.ixvonor.data.Basket.EOrderingMode;
import com.ixvonor.data.BasketDao;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.IBasketableVisitor.Basketable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one basket per sales area and ordering mode. The stored basket is loaded (or created) once
 * and then kept in memory, so the values that only live on the object (the server's response id,
 * totals, tip) survive session clears; the server's priced lines of each basket are kept beside it.
 */
public class BasketManager {

	private final Map<String, Basket> mBaskets = new HashMap<>();
	private final Map<String, List<Basketable>> mResponseItems = new HashMap<>();

	private static String getKey(final long pSalesAreaId, final EOrderingMode pMode) {
		return pSalesAreaId + "/" + (pMode != null ? pMode.getId() : -1);
	}

	public synchronized Basket getBasket(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode) {
		if (pDaoSession == null || pMode == null) {
			return null;
		}
		final String lKey = getKey(pSalesAreaId, pMode);
		Basket lBasket = mBaskets.get(lKey);
		if (lBasket == null) {
			final List<Basket> lStored = pDaoSession.getBasketDao().queryBuilder()
					.where(BasketDao.Properties.SalesAreaId.eq(pSalesAreaId), BasketDao.Properties.OrderType.eq(pMode.getId()))
					.limit(1).list();
			if (lStored.isEmpty()) {
				lBasket = new Basket(null, null, pSalesAreaId, pMode.getId(), null);
				pDaoSession.getBasketDao().insert(lBasket);
			} else {
				lBasket = lStored.get(0);
			}
			mBaskets.put(lKey, lBasket);
		}
		return lBasket;
	}

	/** Empties the basket's stored contents and drops its priced lines. */
	public synchronized void clearBasket(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode) {
		final Basket lBasket = getBasket(pDaoSession, pSalesAreaId, pMode);
		if (lBasket != null) {
			lBasket.emptyBasket();
		}
		resetCurrentBasketResponseItems(pDaoSession, pSalesAreaId, pMode);
	}

	/** Forgets the basket object, so the next request reloads it from the database. */
	public synchronized void resetBasket(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode) {
		mBaskets.remove(getKey(pSalesAreaId, pMode));
	}

	public synchronized void setCurrentBasketResponseItems(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode, final List<Basketable> pItems) {
		mResponseItems.put(getKey(pSalesAreaId, pMode), pItems);
	}

	public synchronized void resetCurrentBasketResponseItems(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode) {
		mResponseItems.remove(getKey(pSalesAreaId, pMode));
	}

	public synchronized List<Basketable> getCurrentBasketResponseItems(final DaoSession pDaoSession, final long pSalesAreaId, final EOrderingMode pMode) {
		return mResponseItems.get(getKey(pSalesAreaId, pMode));
	}
}
