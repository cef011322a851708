package com.alnomex.menulist.util

import com.ixvonor.api.APIErrorHandler
import com.ixvonor.api.callback.MenusCallback
import com.ixvonor.api.iOrderClient
import com.ixvonor.api.response.ApiError
import com.ixvonor.api.response.ApiResponse
import com.ixvonor.data.Menu
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.BaseActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the menus of the current sales area for the current ordering mode.
 */
class MenuItemHelper {

    interface GetMenuListCallback {
        fun menuListSuccess(menus: MutableList<Menu>, shouldShowMenuChangedWarning: Boolean, menuDisplayType: MenuDisplayType)
        fun onError(error: ApiError)
    }

    companion object {

        /**
         * Asks the server for the menus (they replace the stored ones). For a chosen timeslot the
         * result says whether the menus differ from those stored before, so a warning can be shown.
         * The callback runs on the UI thread.
         */
        fun getMenuList(baseActivity: BaseActivity, timeslot: String?, callback: GetMenuListCallback) {
            val accessor = Accessor.getCurrent()
            val salesArea = accessor.currentSalesArea
            val previousMenuIds = salesArea?.menus?.map { it.menuId }?.toSet() ?: emptySet()
            try {
                baseActivity.getTXDApplication().getIOrderClient().getMenus(accessor.currentVenueId, accessor.currentSalesAreaId, timeslot,
                        accessor.orderingMode.id, object : MenusCallback() {
                    override fun onRequestResult(pClient: iOrderClient<*>?, pResponse: ApiResponse<*>?, pResult: List<Menu>?) {
                        super.onRequestResult(pClient, pResponse, pResult)
                        salesArea?.resetMenus()
                        val menus = pResult?.toMutableList() ?: mutableListOf()
                        val changed = timeslot != null && previousMenuIds.isNotEmpty() && previousMenuIds != menus.map { it.menuId }.toSet()
                        baseActivity.runOnUiThread { callback.menuListSuccess(menus, changed, MenuDisplayType.forMenuCount(menus.size)) }
                    }

                    override fun onRequestFailed(pJson: JSONObject?, pError: ApiError) {
                        super.onRequestFailed(pJson, pError)
                        baseActivity.runOnUiThread { callback.onError(pError) }
                    }
                })
            } catch (e: JSONException) {
                callback.onError(ApiError(APIErrorHandler.API_ERROR_UNKNOWN_ERROR, "Error Loading Menus", e.message ?: ""))
            }
        }

        /**
         * A menu is available to order from while one of its display groups holds items.
         */
        fun isMenuAvailable(menu: Menu): Boolean {
            return menu.menuDisplayGroupList.any { it.menuDisplayGroupItemList.isNotEmpty() }
        }
    }
}
