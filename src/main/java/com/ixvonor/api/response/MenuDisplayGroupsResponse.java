/*
 * Holds the result of one menu request for a sales area and menu id. It contains ordering flags, a
 * wait time, and many lists of menu records: divisions, products, portions, choices, display
 * groups, upsell groups, keywords, portion ratios and the link records between them. It also holds
 * a map from each AztecChoiceGroup to its ChoiceGroupDisplayRecord list. The constructor stores
 * every argument by reference, and each getter returns that same object. Lists filled by the
 * builder are therefore shared with every reader, and no value is checked for null or emptiness.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.AztecChoice;
import com.ixvonor.data.AztecChoiceGroup;
import com.ixvonor.data.AztecDivision;
import com.ixvonor.data.AztecPortion;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.ChoiceGroupDisplayRecord;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.JoinChoiceGroupToDisplayRecord;
import com.ixvonor.data.JoinChoiceToChoiceGroupDisplayRecord;
import com.ixvonor.data.JoinDisplayRecordToKeyword;
import com.ixvonor.data.Keyword;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.PortionChoiceGroupDisplay;
import com.ixvonor.data.PortionRatio;
import com.ixvonor.data.UpsellGroup;
import com.ixvonor.data.UpsellGroupItem;

import java.util.List;
import java.util.Map;

public final class MenuDisplayGroupsResponse
{
    /**
     * mCanOrder and mCanPlaceOrder are set independently; neither is derived from the other.
     */
    private final boolean mCanOrder;
    private final boolean mCanPlaceOrder;
    /**
     * The wait time is copied straight from the constructor. No range is enforced, so zero or
     * negative values pass through.
     */
    private final int     mWaitTime;
    /**
     * Sales area id and menu id are both long and adjacent in the constructor, so swapping them
     * compiles without error.
     */
    private final long	  mSalesAreaId, mMenuId;
        
    private final List<AztecDivision> mAztecDivisions;
    private final List<AztecProduct>  addProductList;
    private final List<DisplayRecord> displayRecords;
    /**
     * Unlike displayRecords, this list holds plain strings rather than DisplayRecord objects.
     */
    private final List<String>        displayRecordsAdded;
    private final List<AztecPortion>                  portionsToAdd;    
    private final List<PortionChoiceGroupDisplay>     portionChoiceGroupDisplays;
    private final List<AztecChoice>                   choicesToAdd;
    private final List<JoinChoiceGroupToDisplayRecord> joinChoiceGroupDisplayRecordToAdd;	
    private final List<MenuDisplayGroup>               displayGroupsToAdd;
    private final List<MenuDisplayGroupItem>           displayGroupItemsToAdd;
    private final List<UpsellGroup>                    upsellGroupsToAdd;
    private final List<UpsellGroupItem>                upsellGroupItemsToAdd;   
    private final List<JoinDisplayRecordToKeyword>    joinDRtoKeywordsToAdd;
    /**
     * Lookups in this map use AztecChoiceGroup equals and hashCode. A caller must use a key equal
     * to the one the builder stored.
     */
    private final Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecordMap;
    private final List<Keyword>                       keywordsToAdd;
    private final List<JoinChoiceToChoiceGroupDisplayRecord> mJoinChoiceToChoiceGroupDisplayRecords;
    /**
     * This field is declared last but passed as the nineteenth constructor argument, before the
     * map and keywords. Field order and parameter order differ.
     */
    private final List<PortionRatio>                  portioRatioList;
    
    /**
     * Takes 22 arguments. Each list has its own element type, so swapping two lists is a compile
     * error. The two booleans and the two longs, however, can be swapped silently.
     */
    public MenuDisplayGroupsResponse(final boolean pCanOrder,
            final boolean pCanPlaceOrder,
            final int     pWaitTime,
            final long    pSalesAreaId,
            final long    pMenuId,
            final List<AztecDivision> pDivisions,
            final List<AztecProduct>  pAddProductList,
            final List<DisplayRecord> pDisplayRecords,
            final List<String>        pDisplayRecordsAdded,
            final List<AztecPortion>                   pPortionsToAdd,   
            final List<PortionChoiceGroupDisplay> 	   pPortionChoiceGroupDisplays,
            final List<AztecChoice>                    pChoicesToAdd,
            final List<JoinChoiceGroupToDisplayRecord> pJoinChoiceGroupDisplayRecordToAdd,	
            final List<MenuDisplayGroup>               pDisplayGroupsToAdd,
            final List<MenuDisplayGroupItem> 		   pDisplayGroupItemsToAdd,
            final List<UpsellGroup>         		   pUpsellGroupsToAdd,
            final List<UpsellGroupItem>				   pUpsellGroupItemsToAdd,
            final List<JoinDisplayRecordToKeyword>     pDRtoKeywordsToAdd,
            final List<PortionRatio> 				   pPortioRatioList,
            final Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> pChoiceGroupDisplayRecordsMap,
            final List<Keyword>                        pKeywordstoAdd,
            final List<JoinChoiceToChoiceGroupDisplayRecord> pJoinChoiceToChoiceGroupDisplayRecords 
            )
    {
        // Each field is assigned directly from its parameter with no copy or null check. A null
        // list given here is returned as null by its getter.
        this.mCanOrder                     = pCanOrder;
        this.mCanPlaceOrder                = pCanPlaceOrder;
        this.mWaitTime                     = pWaitTime;
        this.mSalesAreaId                  = pSalesAreaId;
        this.mMenuId                       = pMenuId;
        this.mAztecDivisions               = pDivisions;
        this.addProductList                = pAddProductList;
        this.displayRecords                = pDisplayRecords;
        this.displayRecordsAdded           = pDisplayRecordsAdded;
        this.portionsToAdd                 = pPortionsToAdd;
        this.portionChoiceGroupDisplays    = pPortionChoiceGroupDisplays;
        this.choicesToAdd                  = pChoicesToAdd;
        this.joinChoiceGroupDisplayRecordToAdd = pJoinChoiceGroupDisplayRecordToAdd;
        this.displayGroupsToAdd            = pDisplayGroupsToAdd;
        this.displayGroupItemsToAdd        = pDisplayGroupItemsToAdd;
        this.upsellGroupsToAdd             = pUpsellGroupsToAdd;
        this.upsellGroupItemsToAdd         = pUpsellGroupItemsToAdd;
        this.joinDRtoKeywordsToAdd         = pDRtoKeywordsToAdd;
        this.choiceGroupDisplayRecordMap   = pChoiceGroupDisplayRecordsMap;
        this.keywordsToAdd                 = pKeywordstoAdd;
        this.mJoinChoiceToChoiceGroupDisplayRecords = pJoinChoiceToChoiceGroupDisplayRecords;
        this.portioRatioList               = pPortioRatioList;
    }
    
    /**
     * Returns the same list that was passed in, so adding or removing products here changes the
     * list seen by any other holder.
     */
    public List<AztecProduct> getAddProductList()
    {
        return this.addProductList;
    }

    public final List<AztecDivision> getAztecDivisions()
    {
        return mAztecDivisions;
    }

    /**
     * Returns the live map. Changes to it or to its lists are visible to every other reader of
     * this response.
     */
    public Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> getChoiceGroupDisplayRecordMap()
    {
        return this.choiceGroupDisplayRecordMap;
    }

    public List<AztecChoice> getChoicesToAdd()
    {
        return this.choicesToAdd;
    }

    public List<MenuDisplayGroupItem> getDisplayGroupItemsToAdd()
    {
        return this.displayGroupItemsToAdd;
    }

    public List<MenuDisplayGroup> getDisplayGroupsToAdd()
    {
        return this.displayGroupsToAdd;
    }

    public List<DisplayRecord> getDisplayRecords()
    {
        return this.displayRecords;
    }

    public List<String> getDisplayRecordsAdded()
    {
        return this.displayRecordsAdded;
    }

    public List<JoinChoiceGroupToDisplayRecord> getJoinChoiceGroupDisplayRecordToAdd()
    {
        return this.joinChoiceGroupDisplayRecordToAdd;
    }
    
    /**
     * Some getters are final and others are not. Because the class itself is final, none of them
     * can be overridden either way.
     */
    public final List<JoinChoiceToChoiceGroupDisplayRecord> getJoinChoiceToChoiceGroupDisplayRecords()
    {
        return this.mJoinChoiceToChoiceGroupDisplayRecords;
    }

    public List<JoinDisplayRecordToKeyword> getJoinDRtoKeywordsToAdd()
    {
        return this.joinDRtoKeywordsToAdd;
    }

    public List<Keyword> getKeywordsToAdd()
    {
        return this.keywordsToAdd;
    }

    public final long getMenuId()
    {
        return mMenuId;
    }

    public List<PortionRatio> getPortioRatioList()
    {
        return this.portioRatioList;
    }

    public List<PortionChoiceGroupDisplay> getPortionChoiceGroupDisplays()
    {
        return this.portionChoiceGroupDisplays;
    }

    public List<AztecPortion> getPortionsToAdd()
    {
        return this.portionsToAdd;
    }

    public final long getSalesAreaId()
    {
        return mSalesAreaId;
    }

    public List<UpsellGroupItem> getUpsellGroupItemsToAdd()
    {
        return this.upsellGroupItemsToAdd;
    }

    public List<UpsellGroup> getUpsellGroupsToAdd()
    {
        return this.upsellGroupsToAdd;
    }

    /**
     * Returns the wait time exactly as passed; no default replaces zero.
     */
    public final int getWaitTime()
    {
        return mWaitTime;
    }

    /**
     * Both ordering flags are returned as stored. Callers that need both conditions must check
     * each one.
     */
    public final boolean isCanOrder()
    {
        return mCanOrder;
    }

    public final boolean isCanPlaceOrder()
    {
        return mCanPlaceOrder;
    }

}
