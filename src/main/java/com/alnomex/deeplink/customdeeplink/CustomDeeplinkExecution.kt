/*
 * Checks a custom deep link against the venue, sales area, service mode and table rows stored in
 * the local DAO session, and hands every outcome to abstract hooks that a subclass implements. The
 * public entry points only forward to those hooks, so the order of the checks belongs to the
 * subclass. Most Boolean checks call finishDeeplinkExecutionProcess with an InvalidDeeplinkReason
 * before they return false, so a caller should stop at the first false. Several checks also write
 * a sales area id to shared preferences or set the global ordering mode, even when they then
 * report a failure. getTables is asynchronous and ends the process from its callback, with no
 * reason when the table is found.
 */
package com.alnomex.deeplink.customdeeplink

import com.ixvonor.api.response.ApiError
import com.ixvonor.data.AztecSalesAreaDao
import com.ixvonor.data.AztecTable
import com.ixvonor.data.AztecTableDao
import com.ixvonor.data.Basket
import com.ixvonor.data.JoinSalesAreaServiceModeDao
import com.ixvonor.data.JoinVenueServiceModeDao
import com.ixvonor.data.ServiceModeDao
import com.ixvonor.data.VenueDao
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.BaseActivity
import com.alnomex.deeplink.customdeeplink.type.CustomMenuOrderDeepLink
import com.alnomex.start.openapptype.OpenAppAsType
import com.alnomex.table.TableItem
import com.alnomex.table.mvp.interactor.TableListInteractor
import com.alnomex.table.mvp.interactor.TableListInteractorImpl

/**
 * Subclasses supply verification, continuation, prompt and finish behaviour; the concrete helpers
 * here read global state through Accessor.getCurrent().
 */
abstract class CustomDeeplinkExecution {

    /**
     * Passed to finishDeeplinkExecutionProcess; a null reason there means the link passed, as in
     * getTables when the table matches.
     */
    enum class InvalidDeeplinkReason {
        INVALID_VENUE,
        VENUE_CAN_ORDER_FALSE,
        VENUE_CAN_PLACE_ORDER_FALSE,
        MISSING_SALES_AREA,
        INVALID_SALES_AREA,
        SERVICEMODE_NOT_SUPPORTED,
        SALESAREA_CANORDER_FALSE,
        SALESAREA_CAN_PLACE_ORDER_FALSE,
        SALES_AREA_ORDER_MODE_NOT_SUPPORTED,
        INVALID_SERVICEID,
        INVALID_TABLE,
        MISSING_TABLE,
    }

    /**
     * Starts the flow; all work happens in the subclass's verifyDeeplink.
     */
    fun executeCustomDeeplink(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        verifyDeeplink(baseActivity, customDeepLink, openAppAs)
    }

    protected abstract fun verifyDeeplink(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType)

    /**
     * Callback target once venue data has loaded; it continues through the subclass's
     * proceedWithDeeplinkExecution.
     */
    fun onVenueCallSucceed(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        proceedWithDeeplinkExecution(baseActivity, customDeepLink, openAppAs)
    }
    protected abstract fun proceedWithDeeplinkExecution(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType)

    /**
     * Callback target when loading venue data fails; it is handled by the subclass.
     */
    fun onVenueCallFailed(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        onVenueListCallFailed(baseActivity, customDeepLink, openAppAs)
    }

    abstract fun onVenueListCallFailed(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType)

    /**
     * The listener defaults to null, so callers can show the prompt without handling its buttons.
     */
    fun showDeepLinkDialog(
        baseActivity: BaseActivity,
        customDeepLink: CustomDeepLink,
        deepLinkListener: CustomMenuOrderDeepLink.DeeplinkButtonListener? = null
    ) {
        showDeeplinkPrompt(baseActivity, customDeepLink, deepLinkListener)
    }

    abstract fun showDeeplinkPrompt(baseActivity: BaseActivity,
                                    customDeepLink: CustomDeepLink,
                                    deepLinkListener: CustomMenuOrderDeepLink.DeeplinkButtonListener?)

    fun refreshDeeplinkPrompt(baseActivity: BaseActivity, customDeepLink: CustomDeepLink) {
        refreshCustomDeeplinkPrompt(baseActivity, customDeepLink)
    }
    abstract fun refreshCustomDeeplinkPrompt(baseActivity: BaseActivity, customDeepLink: CustomDeepLink)

    /**
     * The reason defaults to null, which signals a successful run.
     */
    abstract fun finishDeeplinkExecutionProcess(baseActivity: BaseActivity,
                                                customDeepLink: CustomDeepLink,
                                                openAppAs: OpenAppAsType,
                                                invalidDeeplinkReason: InvalidDeeplinkReason? = null)

    /**
     * The presence of salesAreaId alone picks the branch; neither branch checks that the id is
     * positive.
     */
    fun isSalesAreaValid(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType): Boolean {
        return if (customDeepLink.salesAreaId != null) {
            checkIfSalesAreaIsValidIfSpecified(baseActivity, customDeepLink, openAppAs)
        } else {
            checkIfSalesAreaIsValidIfNotSpecified(baseActivity, customDeepLink, openAppAs)
        }
    }

    /**
     * Always returns false. With exactly one can-order area the id is stored before reporting
     * MISSING_SALES_AREA. That id comes from selectOneSalesAreaWithCanOrderTrue, which ignores
     * how many sales areas the venue has in total.
     */
    fun checkIfSalesAreaIsValidIfNotSpecified(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType): Boolean {
        val trueSalesAreaCount: Int = howManySalesAreaHasCanOrderTrue(customDeepLink)
        // A count of one stores that area before still reporting MISSING_SALES_AREA, so a later
        // step can fall back to it.
        if (trueSalesAreaCount > 0) {
            if (trueSalesAreaCount == 1) {
                val salesAreaId = selectOneSalesAreaWithCanOrderTrue(customDeepLink)
                Accessor.getCurrent().preferences.setSalesAreaId(salesAreaId)
            }

            finishDeeplinkExecutionProcess(baseActivity,  customDeepLink, openAppAs, InvalidDeeplinkReason.MISSING_SALES_AREA)
        } else {
            // No area at the venue can order, so nothing is stored.
            finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE)
        }
        return false
    }

    fun checkIfSalesAreaIsValidIfSpecified(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType): Boolean {
        // Matching on both the id and venueId means an area that belongs to another venue comes
        // back as null and is reported as INVALID_SALES_AREA.
        val salesArea = Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.Id.eq(customDeepLink.salesAreaId), AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId))
            .unique()

        // Looks for the join row that links this area to the link's service id; unique() yields
        // null when no row matches.
        val softVerifyInt = Accessor.getCurrent().daoSession.joinSalesAreaServiceModeDao
            .queryBuilder()
            .where(JoinSalesAreaServiceModeDao.Properties.SalesAreaId.eq(customDeepLink.salesAreaId), JoinSalesAreaServiceModeDao.Properties.ServiceMode.eq(customDeepLink.serviceId))
            .unique()

        // Branch order matters: the null area is handled first so the later branches can read its
        // flags, and an unsupported mode is reported before the order flags are looked at.
        when {
            salesArea == null -> {
                finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_SALES_AREA)
            }
            softVerifyInt == null -> {
                // The id is known to be non-null because isSalesAreaValid only comes here when
                // salesAreaId is set.
                Accessor.getCurrent().preferences.setSalesAreaId(customDeepLink.salesAreaId!!)
                finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED)
            }
            // The only path that returns true, and the area is stored first.
            salesArea.canOrder && salesArea.canPlaceOrder -> {
                Accessor.getCurrent().preferences.setSalesAreaId(customDeepLink.salesAreaId!!)
                return true
            }
            else -> {
                if (!salesArea.canOrder) {
                    Accessor.getCurrent().preferences.setSalesAreaId(customDeepLink.salesAreaId!!)
                    finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE)
                } else if (!salesArea.canPlaceOrder) {
                    Accessor.getCurrent().preferences.setSalesAreaId(customDeepLink.salesAreaId!!)
                    finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE)
                }
            }
        }

        return false
    }

    /**
     * venueId!! throws if the link has no venue id.
     */
    fun isVenueValid(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) : Boolean {
        val theVenue = Accessor.getCurrent().daoSession.venueDao
            .queryBuilder()
            .where(VenueDao.Properties.Id.eq(customDeepLink.venueId!!))
            .unique()
        if (theVenue != null) {
            return true
        } else {
            finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_VENUE)
        }
        return false
    }

    /**
     * theVenue is dereferenced without a null check, so isVenueValid has to pass before this is
     * called.
     */
    fun isVenueCanOrder(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) : Boolean {
        val theVenue = Accessor.getCurrent().daoSession.venueDao
            .queryBuilder()
            .where(VenueDao.Properties.Id.eq(customDeepLink.venueId!!))
            .unique()
        when {
            // Ordering needs canOrder to be true and canPlaceOrder to equal 1, which is an Int
            // flag and not a Boolean.
            theVenue.canOrder && theVenue.canPlaceOrder == 1 -> {
                return true
            }
            !theVenue.canOrder -> {
                finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE)
            }
            // Example: a venue with one sales area that can order gets that area's id stored, and
            // VENUE_CAN_PLACE_ORDER_FALSE is still reported. The lookup query runs twice.
            theVenue.canPlaceOrder == 0 -> {
                if (getSalesAreaHasCanOrderTrue(customDeepLink) != -1L) {
                    val salesAreaId = getSalesAreaHasCanOrderTrue(customDeepLink)
                    Accessor.getCurrent().preferences.setSalesAreaId(salesAreaId)
                }
                finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE)
            }
        }
        return false
    }

    /**
     * The service id must exist as a ServiceMode and must also be linked to the venue through
     * JoinVenueServiceModeDao.
     */
    fun isServiceModeValid(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) : Boolean {
        if (customDeepLink.serviceId != null) {
            val serviceMode = Accessor.getCurrent().daoSession.serviceModeDao
                .queryBuilder()
                .where(ServiceModeDao.Properties.Id.eq(customDeepLink.serviceId))
                .unique()
            //If ServiceMode id exist
            if (serviceMode != null && Accessor.getCurrent().daoSession.joinVenueServiceModeDao
                    .queryBuilder()
                    .where(JoinVenueServiceModeDao.Properties.VenueId.eq(customDeepLink.venueId), JoinVenueServiceModeDao.Properties.ServiceMode.eq(serviceMode.id))
                    .unique() != null) {
                // The global ordering mode is set before the sales area check, so it stays set
                // even when SERVICEMODE_NOT_SUPPORTED is reported.
                Accessor.getCurrent().orderingMode = Basket.EOrderingMode.getModeById(customDeepLink.serviceId!!)
                // Check if we have at least one sales area with this servicemode
                if (doWeHaveAtLeastOneSalesAreaWithServiceMode(customDeepLink) != null) {
                    finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED)
                } else {
                    return true
                }
            } else {
                // An unknown service id and a service mode the venue does not offer share the same
                // reason as a missing id.
                finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_SERVICEID)
            }
        } else {
            finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_SERVICEID)
        }
        return false
    }

    /**
     * Inverted result: it returns null when some area supports the mode and a reason when none
     * does. Example: with areas A and B where only B has a join row, the loop returns null at B.
     */
    fun doWeHaveAtLeastOneSalesAreaWithServiceMode(customDeepLink: CustomDeepLink): InvalidDeeplinkReason? {
        for (salesArea in Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId))
            .list()) {
            if (Accessor.getCurrent().daoSession.joinSalesAreaServiceModeDao
                    .queryBuilder()
                    .where(JoinSalesAreaServiceModeDao.Properties.SalesAreaId.eq(salesArea.id), JoinSalesAreaServiceModeDao.Properties.ServiceMode.eq(customDeepLink.serviceId))
                    .list().size > 0) {
                return null
            }
        }
        return InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED
    }


    /**
     * The list is filtered by venue and canOrder; a null list counts as 0.
     */
    fun howManySalesAreaHasCanOrderTrue(customDeepLink: CustomDeepLink) : Int{
        return Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId), AztecSalesAreaDao.Properties.CanOrder.eq(true))
            .list()?.size ?: 0
    }

    /**
     * Counts every sales area of the venue, whatever its canOrder flag.
     */
    fun howManySalesAreaVenueHas(customDeepLink: CustomDeepLink) : Int{
        return Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId))
            .list()?.size ?: 0
    }

    /**
     * Returns an id only when the venue has exactly one area and that area can order. Example: 2
     * areas with 1 that can order gives -1L, and 1 area that can order gives its id.
     */
    fun getSalesAreaHasCanOrderTrue(customDeepLink: CustomDeepLink) : Long {
        val venueSalesAreas = Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId))
            .list()

        val theSalesAreas = Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId), AztecSalesAreaDao.Properties.CanOrder.eq(true))
            .list()

        return if (venueSalesAreas.size == 1 && theSalesAreas.size == 1) {
            theSalesAreas[0].id
        } else {
            -1L
        }
    }

    /**
     * Ignores the venue's total area count. Example: 3 areas with 1 that can order gives that id,
     * and 2 that can order gives -1L.
     */
    fun selectOneSalesAreaWithCanOrderTrue(customDeepLink: CustomDeepLink) : Long {
        val theSalesAreas = Accessor.getCurrent().daoSession.aztecSalesAreaDao
            .queryBuilder()
            .where(AztecSalesAreaDao.Properties.VenueId.eq(customDeepLink.venueId), AztecSalesAreaDao.Properties.CanOrder.eq(true))
            .list()

        return if (theSalesAreas.size == 1) {
            theSalesAreas[0].id
        } else {
            -1L
        }
    }

    /**
     * True when at least one local table row matches the link.
     */
    fun isTableValid(customDeepLink: CustomDeepLink) : Boolean {
        val tables = getTableBasedOnLink(customDeepLink)
        return tables != null && !tables.isEmpty()
    }

    /**
     * The link's tableId is compared with the table Number property, not with the row id, and it
     * is scoped to both the venue and the sales area.
     */
    fun getTableBasedOnLink(customDeepLink: CustomDeepLink): List<AztecTable>? {
        return Accessor.getCurrent().daoSession.aztecTableDao
            .queryBuilder()
            .where(AztecTableDao.Properties.VenueId.eq(customDeepLink.venueId), AztecTableDao.Properties.SalesAreaId.eq(customDeepLink.salesAreaId), AztecTableDao.Properties.Number.eq(customDeepLink.tableId))
            .list()
    }

    /**
     * Uses the first matching table. Both salesAreaId and serviceId must be non-null here, or !!
     * throws.
     */
    fun setTable(customDeepLink: CustomDeepLink) {
        val tables = getTableBasedOnLink(customDeepLink)
        if (tables != null && !tables.isEmpty()) {
            val basket = Accessor.getCurrent().basketManager.getBasket(Accessor.getCurrent().daoSession, customDeepLink.salesAreaId!!, Basket.EOrderingMode.getModeById(customDeepLink.serviceId!!))
            basket.tableUUId = tables[0].uuID
            // An entity's update() needs an attached session, so the session is set just before
            // the basket is saved.
            basket.__setDaoSession(Accessor.getCurrent().daoSession)
            basket.update()
        }
    }

    /**
     * Without a table id no request is made, and MISSING_TABLE is reported straight away.
     */
    fun getTables(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        if (customDeepLink.tableId != null) {
            TableListInteractorImpl().getTableList(baseActivity,
                    customDeepLink.venueId!!,
                    customDeepLink.salesAreaId!!, object : TableListInteractor.TableCallback {

                // The returned list is ignored; validity is decided by re-reading the local table
                // rows through isTableValid.
                override fun onReturnTableList(tableList: MutableList<TableItem>?) {
                    if (isTableValid(customDeepLink))
                        finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs)
                    else
                        finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_TABLE)
                }

                // On error the current basket's table selection is cleared, when a basket exists,
                // before INVALID_TABLE is reported.
                override fun onError(apiError: ApiError?) {
                    Accessor.getCurrent().currentBasket?.removeTableSelection()
                    finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_TABLE)
                }
            })
        } else {
            finishDeeplinkExecutionProcess(baseActivity, customDeepLink, openAppAs, InvalidDeeplinkReason.MISSING_TABLE)
        }
    }
}
