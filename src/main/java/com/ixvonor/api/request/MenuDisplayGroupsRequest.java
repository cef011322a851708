package com.ixvonor.api.request;

import android.util.Log;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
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
import com.obtavo.util.Util;
import com.alnomex.choiceselection.helper.ChoicePriceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the menu response into flat lists of rows that refer to each other through composite
 * string ids built from the venue, sales area, menu, product and display record ids. Products are
 * read first, so their bad-product list is filled before display groups, upsell groups and choices
 * check it.
 */
public final class MenuDisplayGroupsRequest extends ApiRequest.Obj<MenuDisplayGroupsResponse, iOrderClient<?>> {

	public MenuDisplayGroupsRequest(long pVenueId, long pSalesAreaId,
			long pMenuId) {
		super(new HashMap<String, Object>() {
			{
				put("venueId", pVenueId);
				put("siteId", pVenueId); // Same as venueId.
				put("salesAreaId", pSalesAreaId);
				put("menuId", pMenuId);
			}
		});
	}

	@Override
	public final MenuDisplayGroupsResponse interpret(iOrderClient<?> context, JSONObject json) throws JSONException {
		// If detection throws, this list stays empty and every group is read as top-level.
		final List<Long> nestedChoiceGroupIds = new ArrayList<Long>();
		try {
			// Detected all nested choice group ids.
			nestedChoiceGroupIds.addAll(this.getNestedChoiceGroupIds(json));
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("TXD/API", "Unable to detected nested choice groups! All choice groups will be treated as top-level.");
		}

		final JSONObject aztecJson = json.getJSONObject("aztec");
		// Any non-zero int counts as true. A missing canOrder means ordering is allowed, while a
		// missing canPlaceOrder means placing is not. A value that is present but not numeric
		// throws from getInt.
		final boolean canOrder = json.has("canOrder") ? json.getInt("canOrder") != 0 : true;
		final boolean canPlaceOrder = json.has("canPlaceOrder") ? json.getInt("canPlaceOrder") != 0 : false;

		final Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecords = new HashMap<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>>();

		// Create the Aztec products list ( root )
		final List<AztecProduct> aztecProducts = new ArrayList<AztecProduct>();
		final List<DisplayRecord> displayRecords = new ArrayList<DisplayRecord>();
		final List<String> displayRecordUids = new ArrayList<String>();

		final List<AztecPortion> aztecPortions = new ArrayList<AztecPortion>();
		final List<PortionChoiceGroupDisplay> portionChoiceGroupDisplays = new ArrayList<PortionChoiceGroupDisplay>();
		final List<AztecChoice> choices = new ArrayList<AztecChoice>();
		final List<JoinChoiceGroupToDisplayRecord> choiceGroupDisplayJoins = new ArrayList<JoinChoiceGroupToDisplayRecord>();
		final List<MenuDisplayGroup> menuDisplayGroups = new ArrayList<MenuDisplayGroup>();
		final List<MenuDisplayGroupItem> menuDisplayGroupItems = new ArrayList<MenuDisplayGroupItem>();
		final List<JoinDisplayRecordToKeyword> keywordJoins = new ArrayList<JoinDisplayRecordToKeyword>();

		final List<AztecProduct> badProducts = new ArrayList<AztecProduct>();
		final List<PortionChoiceGroupDisplay> badPortionChoiceGroupDisplays = new ArrayList<PortionChoiceGroupDisplay>();
		final List<AztecChoice> badChoices = new ArrayList<AztecChoice>();
		final List<JoinChoiceToChoiceGroupDisplayRecord> choiceDisplayJoins = new ArrayList<JoinChoiceToChoiceGroupDisplayRecord>();
		final List<PortionRatio> portionRatios = new ArrayList<PortionRatio>();
		final List<Keyword> keywords = new ArrayList<Keyword>();
		final List<AztecDivision> aztecDivisions = new ArrayList<AztecDivision>();
		final List<String> usedChoiceIds = new ArrayList<String>();

		final List<UpsellGroup> upsellGroups = new ArrayList<UpsellGroup>();
		final List<UpsellGroupItem> upsellGroupItems = new ArrayList<UpsellGroupItem>();

		// divisions, products and choiceGroups under aztec are all required. A missing one throws
		// and aborts the whole response.
		this.getAztecDivisions(aztecJson, aztecDivisions);

		// We load all the products we get without set their displayRecord or portions.
		this.getAztecProducts(badProducts, aztecJson, this.getMenuId(), aztecProducts, displayRecords, displayRecordUids, aztecPortions, portionChoiceGroupDisplays, keywordJoins, choiceGroupDisplayRecords);

		// The display node is optional. Without it, no display groups or keywords are produced.
		if (json.has("display") && (json.get("display") instanceof JSONObject)) {
			// We load all the MenuDisplayGroups and MenuDisplayGroupItems
			this.getMenuDisplayGroups(badProducts, json.getJSONObject("display"), this.getSalesAreaId(), this.getMenuId(), keywords, menuDisplayGroups, menuDisplayGroupItems);
		}
		
		//We load all the UpsellGroups and UpsellGroupItems
		if(json.has("upsellGroups") && (json.get("upsellGroups") instanceof JSONArray)) {
			this.getUpsellGroups(badProducts, json.getJSONArray("upsellGroups"), this.getSalesAreaId(), upsellGroups, upsellGroupItems);
		}
		

		// We load all the ChoiceGroups, Choices, PortionChoiceGroupDisplays
		this.getAztecChoiceGroups(usedChoiceIds, nestedChoiceGroupIds, badProducts, aztecJson, choices, portionChoiceGroupDisplays, choiceGroupDisplayJoins, choiceGroupDisplayRecords, choiceDisplayJoins, portionRatios);

		int waitTime = 0;
		
		// Wait time, defaults to 20.
		waitTime = json.optInt("waitTime", iOrderClient.DEFAULT_WAIT_TIME);
		

		// We detect all the malformatted products. and log it.
		if (badProducts.isEmpty() == false) {
			Log.e("TXD/API", "Detected " + badProducts.size() + " badly configured products.");
			for (AztecProduct p : badProducts) {
				Log.e("TXD/API", p.getEposName() + " ( " + p.getProductId() + " ) is badly configured.");
			}
		}

		// We detect and filter duplicate JoinChoiceToChoiceGroupDisplayRecords.
		final List<JoinChoiceToChoiceGroupDisplayRecord> duplicateChoiceDisplayJoins = new ArrayList<JoinChoiceToChoiceGroupDisplayRecord>();
		// Walks from the end and compares each join with the entries before it. Removing index i
		// leaves indexes below i unchanged, so the first occurrence is kept. For example, with [A,
		// B, A'] where A' matches A on display record, choice and menu, A' is removed. Index 0 has
		// nothing before it, so the loop stops at 1.
		for (int i = choiceDisplayJoins.size() - 1; i > 0; i--) {
			final JoinChoiceToChoiceGroupDisplayRecord testJoin = choiceDisplayJoins.get(i);
			for (int x = i - 1; x >= 0; x--) {
				final JoinChoiceToChoiceGroupDisplayRecord baseJoin = choiceDisplayJoins.get(x);
				if (testJoin.getChoiceDisplayRecordId().equals(baseJoin.getChoiceDisplayRecordId()) && testJoin.getChoiceId().equals(baseJoin.getChoiceId()) && testJoin.getMenuId().equals(baseJoin.getMenuId())) {
					duplicateChoiceDisplayJoins.add(choiceDisplayJoins.remove(i));
					break;
				}
			}
		}
		if (duplicateChoiceDisplayJoins.isEmpty() == false) {
			Log.d("TXD/API", "Filtered " + duplicateChoiceDisplayJoins.size() + " duplicate JoinChoiceToChoiceGroupDisplayRecords.");
		}

		// We detect and filter PortionChoiceGroupDisplays pointing towards dead ChoiceGroups.
		for (int i = portionChoiceGroupDisplays.size() - 1; i >= 0; i--) {
			final PortionChoiceGroupDisplay pcgd = portionChoiceGroupDisplays.get(i);

			final Long targetDisplayRecordId = pcgd.getChoiceGroupDisplayRecordId();
			boolean found = false;
			if (targetDisplayRecordId != null) {

				for (final Map.Entry<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> entry : choiceGroupDisplayRecords.entrySet()) {
					for (int x = 0; x < entry.getValue().size() && found == false; x++) {
						found |= entry.getValue().get(x).getId().equals(targetDisplayRecordId);
					}
				}
			}
			if (found == false) {
				badPortionChoiceGroupDisplays.add(portionChoiceGroupDisplays.remove(i));
			}

		}
		if (badPortionChoiceGroupDisplays.isEmpty() == false) {
			Log.d("TXD/API", "Detected " + badPortionChoiceGroupDisplays.size() + " badly configured PortionChoiceGroupDisplays.");

			// A choice is moved to badChoices when its container id equals the id of one of the
			// removed displays. Choices without a container id never match.
			for (int i = choices.size() - 1; i >= 0; i--) {
				final AztecChoice choice = choices.get(i);
				boolean bad = true;
				for (int a = 0; a < badPortionChoiceGroupDisplays.size() && bad; a++) {
					if (badPortionChoiceGroupDisplays.get(a).getId().equals(choice.getChoiceGroupContainerId())) {
						bad = false;
					}
				}
				if (bad == false) {
					badChoices.add(choices.remove(i));
				}
			}
		}
		if (badChoices.isEmpty() == false) {
			Log.d("TXD/API", "Detected " + badChoices.size() + " badly configured AztecChoices.");
		}

		// We return the response.
		return new MenuDisplayGroupsResponse(canOrder, canPlaceOrder, waitTime, this.getSalesAreaId(), this.getMenuId(), aztecDivisions, aztecProducts, displayRecords, displayRecordUids, aztecPortions, portionChoiceGroupDisplays, choices, choiceGroupDisplayJoins, menuDisplayGroups, menuDisplayGroupItems, upsellGroups, upsellGroupItems, keywordJoins, portionRatios, choiceGroupDisplayRecords, keywords, choiceDisplayJoins);
	}

	/**
	 * This method just read all divisions from JSON.
	 * 
	 * @param json
	 * @param aztecDivisions
	 * @throws JSONException
	 */
	public void getAztecDivisions(JSONObject json, List<AztecDivision> aztecDivisions) throws JSONException {
		final JSONArray jData = json.getJSONArray("divisions");
		List<JSONObject> items = Util.arrayJSONToList(jData);

		for (JSONObject item : items) {
			aztecDivisions.add(onCreateAztecDivision(item));
		}

	}

	/**
	 * We run through the json structure and collect all nested choice group ids.<br>
	 * There is no way to know from the structure of the json at hand.
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private final List<Long> getNestedChoiceGroupIds(JSONObject json) throws JSONException {
		// A choice that carries a choiceId refers to another choice group, so each such choiceId
		// is taken as the id of a nested group. Any missing key throws, and interpret catches it.
		final List<Long> nestedChoiceGroupIds = new ArrayList<Long>();

		final JSONObject aztecJson = json.getJSONObject("aztec");
		if (aztecJson != null) {
			final JSONArray choiceGroups = aztecJson.getJSONArray("choiceGroups");
			if (choiceGroups != null) {
				for (int i = 0; i < choiceGroups.length(); i++) {
					final JSONObject choiceGroup = choiceGroups.getJSONObject(i);
					final JSONArray choices = choiceGroup.getJSONArray("choices");
					if (choices != null) {
						for (int y = 0; y < choices.length(); y++) {
							final JSONObject choice = choices.getJSONObject(y);
							if (choice.has("choiceId")) {
								nestedChoiceGroupIds.add(choice.getLong("choiceId"));
							}
						}
					}
				}
			}
		}

		return nestedChoiceGroupIds;
	}

	private static final Long getId(JSONObject json, Class<Long> dataType) throws JSONException {
		// Lowercase "id" wins when both spellings exist. If neither is present, getLong("Id")
		// throws.
		final String key = (json.has("id")) ? "id" : "Id";
		return json.getLong(key);
	}

	private final AztecDivision onCreateAztecDivision(JSONObject json) throws JSONException {
		final AztecDivision item = new AztecDivision();

		item.setId(getId(json, Long.class));

		if (json.has("canPayOnBarAccount")) { //$NON-NLS-1$
			// Only "YES", in any letter case, means true. When the key is absent, the flag is left
			// unset.
			item.setCanPayOnBarAccount(json.getString("canPayOnBarAccount").equalsIgnoreCase("YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The capitalised keys are checked second, so they override the lowercase ones when both
		// are sent.
		if (json.has("CanPayOnBarAccount")) { //$NON-NLS-1$
			Log.e("TXD/API", "Detected erroneous case. (CanPayOnBarAccount)");
			item.setCanPayOnBarAccount(json.getString("CanPayOnBarAccount").equalsIgnoreCase("YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (json.has("canSaveOnBarAccount")) { //$NON-NLS-1$
			item.setCanSaveOnBarAccount(json.getString("canSaveOnBarAccount").equalsIgnoreCase("YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (json.has("CanSaveOnBarAccount")) { //$NON-NLS-1$
			Log.e("TXD/API", "Detected erroneous case. (CanSaveOnBarAccount)");
			item.setCanSaveOnBarAccount(json.getString("CanSaveOnBarAccount").equalsIgnoreCase("YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return item;
	}

	/**
	 * We read all the choice groups from json.<br>
	 * We also proccess housekeeping of ChoiceGroupDisplayRecords and JoinChoiceGroupToDisplayRecord
	 *
	 * @param usedChoiceIds
	 *            The choiceIds we have already loaded.
	 * @param nestedChoiceGroupIds
	 *            The ids of all the choice groups detected as nested choice groups.
	 * @param badProducts
	 *            The list of AztecProducts which we have already detected as malformed data.
	 * @param json
	 *            The AztecJSON object from which all the ChoiceGroups will be read.
	 * @param aztecChoices
	 *            The list of all aztecChoices. Storage.
	 * @param portionChoiceGroupDisplays
	 *            The list of all portion linking rows..
	 * @param choiceGroupDisplayJoins
	 *            The list of all choice group display links.
	 * @param choiceGroupDisplayRecords
	 *            The list of all choice group display records
	 * @param choiceDisplayJoins
	 *            Links the choices to their ChoiceGroupDisplayRecords.
	 * @throws JSONException
	 */
	public void getAztecChoiceGroups(List<String> usedChoiceIds, List<Long> nestedChoiceGroupIds, List<AztecProduct> badProducts, JSONObject json, List<AztecChoice> aztecChoices, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplays, List<JoinChoiceGroupToDisplayRecord> choiceGroupDisplayJoins, Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecords, List<JoinChoiceToChoiceGroupDisplayRecord> choiceDisplayJoins, List<PortionRatio> portionRatios) throws JSONException {

		// Each group is stored with its own list of display records, which getAztecChoiceGroup
		// fills while reading.
		for (final JSONObject item : Util.arrayJSONToList(json.getJSONArray("choiceGroups"))) {
			final List<ChoiceGroupDisplayRecord> chgd = new ArrayList<ChoiceGroupDisplayRecord>();
			choiceGroupDisplayRecords.put(this.getAztecChoiceGroup(usedChoiceIds, nestedChoiceGroupIds, badProducts, item, aztecChoices, portionChoiceGroupDisplays, chgd, choiceGroupDisplayJoins, choiceDisplayJoins, portionRatios), chgd);
		}
	}

	/**
	 * We read the ChoiceGroup from Json.<br>
	 * We house keep it's ChoiceGroupDisplayRecords<br>
	 * We link the ChoiceGroup to their ChoiceGroupDisplayRecords<br>
	 * We do the housekeeping for all the Choices belonging to each ChoiceGroup.<br>
	 * We make sure Choices are attached to the correct ChoiceGroupDisplayRecords<br>
	 *
	 * @param usedChoiceIds
	 *            The choiceIds we have already loaded.
	 * @param nestedChoiceGroupIds
	 *            The ids of all the choice groups detected as nested choice groups.
	 * @param badProducts
	 *            The list of AztecProducts which we have already detected as malformed data.
	 * @param json
	 *            The json object we read from.
	 * @param aztecChoices
	 *            The list of all the AztecChoices we have already loaded.
	 * @param portionChoiceGroupDisplays
	 *            The list of all the portionChoiceGroupDisplays we have already loaded.
	 * @param ccgd
	 *            Receives the ChoiceGroupDisplayRecords of this ChoiceGroup.
	 * @param choiceGroupDisplayJoins
	 *            The links between ChoiceGroups and ChoiceGroupDisplayRecords.
	 * @param choiceDisplayJoins
	 *            Links the choices to their ChoiceGroupDisplayRecords.
	 * @return The {@link AztecChoiceGroup} which was read from JSON.
	 * @throws JSONException
	 */
	public AztecChoiceGroup getAztecChoiceGroup(List<String> usedChoiceIds, List<Long> nestedChoiceGroupIds, List<AztecProduct> badProducts, JSONObject json, List<AztecChoice> aztecChoices, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplays, List<ChoiceGroupDisplayRecord> ccgd, List<JoinChoiceGroupToDisplayRecord> choiceGroupDisplayJoins, List<JoinChoiceToChoiceGroupDisplayRecord> choiceDisplayJoins, List<PortionRatio> portionRatios) throws JSONException {

		// Creates a new AztecChoiceGroup.
		final AztecChoiceGroup item = new AztecChoiceGroup();

		final long choiceGroupId = json.getLong("id");
		final boolean isNestedGroup = nestedChoiceGroupIds.contains(choiceGroupId);

		// We store the id.
		item.setId(choiceGroupId);

		// We store the name.
		item.setName(json.getString("name")); //$NON-NLS-1$

		final boolean hasMaxVariant = json.has("maximum") || json.has("Maximum");
		// With no minimum or maximum in either spelling, the group is exactly one required choice:
		// minimum 1, maximum 1, inclusive 1. If only one bound is given, the other falls back to
		// minimum 0 or maximum 1, and inclusive falls back to 0. Lowercase keys win over
		// capitalised ones.
		if ((json.has("minimum") || json.has("Minimum")) || hasMaxVariant) {
			int minimum = 0;
			int maximum = 1;
			if (json.has("minimum")) {
				minimum = json.optInt("minimum", 0);
			} else {
				minimum = json.optInt("Minimum", 0);
			}
			if (json.has("maximum")) {
				maximum = json.optInt("maximum", 1);
			} else {
				maximum = json.optInt("Maximum", 1);
			}
			item.setMinimum(minimum);
			item.setMaximum(maximum);

			if ((json.has("inclusive") || json.has("Inclusive"))) {
				int inclusive = 0;
				if (json.has("inclusive")) {
					inclusive = json.optInt("inclusive", 0);
				} else {
					inclusive = json.optInt("Inclusive", 0);
				}
				item.setInclusive(inclusive);
			} else {
				item.setInclusive(0);
			}
		} else {
			item.setMinimum(1);
			item.setMaximum(1);
			item.setInclusive(1);
		}
		Log.d("TXD/API", "name " + item.getName() + "  " + isNestedGroup + "hasMin " + item.getMinimum() + "  " + item.getMaximum() + "  " + item.getInclusive());

		final List<Long> defaultChoices = new ArrayList<Long>();

		// Lowercase "defaults" is preferred. Entries that are not numeric become 0.
		JSONArray posDefaultChoices = json.optJSONArray("defaults");
		if (posDefaultChoices == null) {
			posDefaultChoices = json.optJSONArray("Defaults");
		}
		if (posDefaultChoices != null) {
			for (int i = 0; i < posDefaultChoices.length(); i++) {
				defaultChoices.add(new Long(posDefaultChoices.optLong(i)));
			}
		}

		final List<JSONObject> choiceJsons = Util.arrayJSONToList(json.getJSONArray("choices"));

		// We go through each choice display records for each ChoiceGroups
		for (final JSONObject displayRecordJson : Util.arrayJSONToList(json.getJSONArray("displayRecords"))) {
			// We create it's relative ChoiceGroupDisplayRecord
			final ChoiceGroupDisplayRecord aztecChoiceGroupDisplayRecord = this.getChoiceGroupDisplayRecord(displayRecordJson, choiceGroupId);

			// We create the JoinChoiceGroupToDisplayRecord.
			final JoinChoiceGroupToDisplayRecord join = new JoinChoiceGroupToDisplayRecord(String.format("%s/%s", choiceGroupId, aztecChoiceGroupDisplayRecord.getId()), choiceGroupId, aztecChoiceGroupDisplayRecord.getId());

			// We store the displayRecordId so we can make sure the choices we add are tied to the correct DisplayRecord.
			final long choiceDisplayRecordId = aztecChoiceGroupDisplayRecord.getId();

			// Store the ChoiceGroupDisplayRecord in it's list.
			ccgd.add(aztecChoiceGroupDisplayRecord);

			// Store the JoinChoiceGroupToDisplayRecord in the it's list.
			choiceGroupDisplayJoins.add(join);

			// sortOrder restarts at 0 for every group display record. It only advances when manage
			// accepts a choice, so a rejected choice frees its slot for the next one. For group 7
			// and record 30, the ids run 7/0/30, 7/1/30, and so on.
			int sortOrder = 0;
			final List<AztecChoice> newChoices = new ArrayList<AztecChoice>();
			final List<JSONObject> firstPassItems = new ArrayList<JSONObject>();

			// We iterate through each choice related to the ChoiceGroup to prepare them for house keeping.

			// We filter out the choices belonging to this display record from the rest.
			// We create AztecChoices from all choices for this ChoiceDisplayRecords
			// We remove any malformed choices.
			for (final JSONObject choiceJson : choiceJsons) {
				// Two passes per group display record. The first matches choices on their
				// choiceDisplayRecordId. The second, with isJoinOnChoiceId set, matches on
				// productDisplayRecordId. sortOrder carries over from the first pass, so choices
				// matched in the second pass sort after those matched in the first.
				final AztecChoice aztecChoice = this.getAztecChoice(choiceDisplayRecordId, badProducts, choiceJson, choiceGroupId, sortOrder, portionChoiceGroupDisplays, defaultChoices, false);
				if (aztecChoice != null) {
					final long productId = ChoicePriceHelper.getPoorlyAztecProductId(aztecChoice);
					if (isAllowBuffer(badProducts, productId, usedChoiceIds, aztecChoice)) {
						sortOrder = manage(aztecChoice, sortOrder, usedChoiceIds, aztecChoiceGroupDisplayRecord, choiceDisplayJoins, newChoices, aztecChoices);
						firstPassItems.add(choiceJson);
					}
				}
			}
			// Now choices with links based on choiceID.
			for (final JSONObject choiceJson : choiceJsons) {
				final AztecChoice aztecChoice = this.getAztecChoice(choiceDisplayRecordId, badProducts, choiceJson, choiceGroupId, sortOrder, portionChoiceGroupDisplays, defaultChoices, true);
				if (aztecChoice != null) {
					final long productId = ChoicePriceHelper.getPoorlyAztecProductId(aztecChoice);
					if (isAllowBuffer(badProducts, productId, usedChoiceIds, aztecChoice) && !firstPassItems.contains(choiceJson)) {
						sortOrder = manage(aztecChoice, sortOrder, usedChoiceIds, aztecChoiceGroupDisplayRecord, choiceDisplayJoins, newChoices, aztecChoices);
					}
				}

			}

		}

		// Ratios are keyed by choice group: the id is parent/groupId/productId, e.g. 3/7/100, and
		// the group id also goes into the ratio's menuId field.
		for (final JSONObject portionRatioJson : Util.arrayJSONToList(json.getJSONArray("portionRatios"))) {
			final PortionRatio portionRatio = new PortionRatio();
			portionRatio.setChild(portionRatioJson.getLong("child"));
			final Long productId = portionRatioJson.getLong("productId");
			portionRatio.setId(portionRatioJson.getLong("parent") + "/" + item.getId() + "/" + productId);
			portionRatio.setParent(portionRatioJson.getLong("parent"));
			portionRatio.setRatio(portionRatioJson.getInt("ratio"));
			portionRatio.setProductUid(portionRatioJson.getLong("productId") + "");
			portionRatio.setMenuId(item.getId());
			portionRatios.add(portionRatio);
		}

		// We return the loaded ChoiceGroup.
		return item;
	}

	private final boolean isAllowBuffer(List<AztecProduct> badProducts, final long productId, List<String> usedChoiceIds, final AztecChoice aztecChoice) {
		// Both checks must pass. The second means a choice id already accepted in an earlier pass
		// or record is not added again.
		if (isEntityCodeWithin(badProducts, productId)) {
			Log.e("TXD/API", "Refusing to add choice for " + productId + " (It is badly configured).");
			return false;
		}

		if (usedChoiceIds.contains(aztecChoice.getId())) {
			return false;
		}

		return true;
	}

	/**
	 * Registers an accepted choice and returns the next sort order.
	 */
	private final int manage(AztecChoice aztecChoice, int sortOrder, final List<String> usedChoiceIds, final ChoiceGroupDisplayRecord aztecChoiceGroupDisplayRecord, final List<JoinChoiceToChoiceGroupDisplayRecord> choiceDisplayJoins, final List<AztecChoice> newChoices, final List<AztecChoice> aztecChoices) {
		// The id is registered first, so the other pass and later records reject a repeat through
		// isAllowBuffer.
		usedChoiceIds.add(aztecChoice.getId());

		// Link the choice to its ChoiceGroupDisplayRecord.
		choiceDisplayJoins.add(new JoinChoiceToChoiceGroupDisplayRecord(null, aztecChoiceGroupDisplayRecord.getId(), aztecChoice.getId(), this.getMenuId()));

		// It is a matching choice for this choiceDisplayRecordId, we add it to the list for this ChoiceGroupDisplay
		newChoices.add(aztecChoice);

		// We also store the new choice in the list of all choices.
		aztecChoices.add(aztecChoice);

		sortOrder++;
		return sortOrder;
	}

	/**
	 * We Create an {@link AztecChoice} from json.<br>
	 * We link this choice to the correct PortionChoiceGroupDisplay.
	 * 
	 * @param choiceDisplayRecordId
	 *            The choiceDisplayRecordId this choice belongs to.
	 * @param badProducts
	 *            The list of AztecProducts which we have already detected as malformed data.
	 * @param json
	 *            We read the json data from the current item in the list.
	 * @param choiceGroupId
	 *            The choice group this choices belongs to.
	 * @param sortOrder
	 *            The sort order of the choice within it's group...
	 * @param portionChoiceGroupDisplay
	 *            A set of {@link PortionChoiceGroupDisplay} for reuse.
	 * @param defaultChoices
	 * @param isJoinOnChoiceId
	 * @return The {@link AztecChoice} it has created.
	 * @throws JSONException
	 */
	public AztecChoice getAztecChoice(long choiceDisplayRecordId, List<AztecProduct> badProducts, JSONObject json, long choiceGroupId, int sortOrder, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplay, List<Long> defaultChoices, boolean isJoinOnChoiceId) throws JSONException {
		// We extract the ChoiceDisplayRecords for this choice
		if (json.has("displayRecords")) {
			final List<JSONObject> displayRecords = Util.arrayJSONToList(json.getJSONArray("displayRecords"));
			if (displayRecords.isEmpty() == false) {
				for (int i = 0; i < displayRecords.size(); i++) {
					final JSONObject choiceDisplayRecordJSON = displayRecords.get(i);
					try {
						final long productDisplayRecordId = choiceDisplayRecordJSON.getLong("productDisplayRecordId");
						final long choiceDisplayRecordIds = choiceDisplayRecordJSON.getLong("choiceDisplayRecordId");
						// With isJoinOnChoiceId the choice's productDisplayRecordId is compared
						// with the group display record id; otherwise its choiceDisplayRecordId
						// is. The first matching record returns at once, and later records are
						// never read.
						final boolean isMatch = isJoinOnChoiceId ? productDisplayRecordId == choiceDisplayRecordId : choiceDisplayRecordIds == choiceDisplayRecordId;
						if (isMatch) {
							// Creates a new AztecChoice item.
							final AztecChoice aztecChoice = new AztecChoice();
							// A choice is marked default when its productId appears in the group's
							// defaults list. Choices that carry a choiceId but no productId are
							// never defaults.
							if (json.has("productId") && defaultChoices.contains(json.getLong("productId"))) {
								aztecChoice.setIsDefault(true);
							}
							try {

								// We store the key to all related portions.
								aztecChoice.setId(String.format("%s/%s/%s", choiceGroupId, sortOrder, choiceDisplayRecordId));

								aztecChoice.setSortOrder(sortOrder);
								aztecChoice.setChoiceGroupId(choiceGroupId);

								if (json.has("choiceId") == false) {
									final long productId = json.getLong("productId");
									// We generate the uid for the product
									// We only generate a DisplayRecord-Type when not an internal Type
									if (isEntityCodeWithin(badProducts, productId)) {
										Log.e("TXD/API", "Detected a choice pointing to a malformed AztecProduct." + json.toString());
									}
									// This uses the same productId/displayRecordId/salesAreaId
									// format as DisplayRecord uids, e.g. 345/67/8, so the choice
									// resolves to the product's display record.
									aztecChoice.setDisplayRecordUId(String.format("%s/%s/%s", productId, productDisplayRecordId, this.getSalesAreaId()));
									// We return the created choice.
									return aztecChoice;
								} else {
									// We load the choiceID so we can create the correct AztecChoiceGroupDisplay
									// We use the choiceid as the generator of the link, because the displayrecords may not actually match the portion order.
									final long choiceId = json.getLong("choiceId");
									// A choice that points at another choice group gets its own
									// display, with id c/choiceId/productDisplayRecordId and
									// portion 1. The display is added here, before the caller
									// decides whether to keep the choice. It survives the
									// dead-target filter in interpret only if some
									// ChoiceGroupDisplayRecord has that id.
									final PortionChoiceGroupDisplay pcgd = new PortionChoiceGroupDisplay();

									pcgd.setId(String.format("c/%s/%s", choiceId, productDisplayRecordId));
									// We always assume portion 1.
									pcgd.setPortionId(1);

									pcgd.setChoiceGroupDisplayRecordId(productDisplayRecordId);
									portionChoiceGroupDisplay.add(pcgd);
									aztecChoice.setChoiceGroupContainerId(pcgd.getId());

									aztecChoice.setDisplayRecordUId(String.format("%s/%s/%s", choiceId, productDisplayRecordId, this.getSalesAreaId()));
									// We return the created choice.
									return aztecChoice;
								}
							} catch (Exception e) {
								Log.e("TXD/API", "Choice with invalid productDisplayRecordId:\n " + choiceDisplayRecordJSON.toString(2));
							}
						}
					} catch (Exception e) {
						Log.e("TXD/API", "Choice with invalid productDisplayRecordId:\n " + choiceDisplayRecordJSON.toString(2));
					}
				}
				Log.e("TXD/API", "Was unable to find a match for an AztecChoice. Filtered Display Record: " + choiceDisplayRecordId + ", Choice: " + json);
			} else {
				Log.e("TXD/API", "aztec>choiceGroups[" + choiceGroupId + "]>choice[" + sortOrder + "]> JSON has 0 defined display records.");
			}
		} else {
			Log.e("TXD/API", "aztec>choiceGroups[" + choiceGroupId + "]>choice[" + sortOrder + "]> JSON has no display record node");
		}

		// If we are unable to find the display record we return null.
		return null;
	}

	/**
	 * It checks if current badProducts is already contains with the same information as parameter.
	 * 
	 * @param badProducts
	 * @param productId
	 * @return true if badProducts contains one AztecProduct with productId
	 */
	public static final boolean isEntityCodeWithin(List<AztecProduct> badProducts, long productId) {
		// A linear scan that stops at the first product with this id. An empty list gives false.
		boolean badClamp = false;
		for (int i = 0; i < badProducts.size() && badClamp == false; i++) {
			badClamp |= badProducts.get(i).getProductId() == productId;
		}
		return badClamp;
	}

	public ChoiceGroupDisplayRecord getChoiceGroupDisplayRecord(JSONObject json, long choiceGroupId) throws JSONException {
		final ChoiceGroupDisplayRecord record = new ChoiceGroupDisplayRecord();
		long recordId;
		try {
			// A missing or non-numeric id becomes -1 instead of failing. name and description are
			// still required and throw when absent.
			recordId = json.getLong("id");
		} catch (final Exception e) {
			e.printStackTrace();
			recordId = -1;
		}
		record.setId(recordId);
		record.setDisplayName(json.getString("name")); //$NON-NLS-1$
		record.setDisplayDescription(json.getString("description")); //$NON-NLS-1$
		record.setImageURL(json.optString("image")); //$NON-NLS-1$
		record.setChoiceGroupId(choiceGroupId);
		return record;
	}

	/**
	 * We load all AztecProducts from json.<br>
	 * We insert the products into their respective lists.<br>
	 * We store the Portions thats related directly to the product we are currently reading in the provided list.<br>
	 * We store the DisplayRecords thats related directly to the product we are currently reading in the provided list.
	 * 
	 * @param badProducts
	 *            The list of AztecProducts we have already detected as malformed data.
	 * @param json
	 *            The json object we read from.
	 * @param menuId
	 *            The menuId of the menu these data came from
	 * @param aztecProducts
	 *            The list we detect and add every new product into.
	 * @param displayRecords
	 *            The list where we add all DisplayRecords as we find them
	 * @param aztecPortions
	 *            The list all Portions are stored as the are read from json.
	 * @throws JSONException
	 */
	public void getAztecProducts(List<AztecProduct> badProducts, JSONObject json, long menuId, List<AztecProduct> aztecProducts, List<DisplayRecord> displayRecords, List<String> displayRecordUids, List<AztecPortion> aztecPortions, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplays, List<JoinDisplayRecordToKeyword> keywordJoins, Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecords) throws JSONException {
		// We iterate through all the products in the json array.
		for (JSONObject item : Util.arrayJSONToList(json.getJSONArray("products"))) {
			// We create any data we find attached to the product.
			AztecProduct product = this.getAztecProduct(badProducts, item, menuId, displayRecords, displayRecordUids, aztecPortions, portionChoiceGroupDisplays, keywordJoins, choiceGroupDisplayRecords);

			// We add the loaded product to its list.
			aztecProducts.add(product);
		}
	}

	/***
	 * Build the AztecProduct uid from the menuId and the product id.
	 *
	 * @param menuId
	 *            The menuId these data came from
	 * @param id
	 *            The aztecproduct id
	 * @param clazz
	 *            The AztecProduct Class
	 * @return The product uid
	 */
	public static final String getUId(long menuId, long id, Class<AztecProduct> clazz) {
		// For example, menu 12 and product 345 give 12/345. This uid prefixes portion ids and is
		// stored on display records.
		return String.format("%s/%s", menuId, id);
	}

	/***
	 * @param badProducts
	 *            The list of AztecProducts we have already detected as malformed data.
	 * @param json
	 *            The json object we read from.
	 * @param menuId
	 *            The menuId of the menu these data came from
	 * @param displayRecords
	 *            The list of DisplayRecords loaded from other products..
	 * @param aztecPortions
	 *            All the aztecPortions which we have uid data for.
	 * @param portionChoiceGroupDisplays
	 *            A list of portion choice group joins we may add into.
	 * @param choiceGroupDisplayRecords
	 *            The list of ChoiceGroups linked to the provided or created {@link DisplayRecord}
	 * @throws JSONException
	 * @return The loaded product with data from json.
	 */
	public AztecProduct getAztecProduct(List<AztecProduct> badProducts, JSONObject json, long menuId, List<DisplayRecord> displayRecords, List<String> displayRecordUids, List<AztecPortion> aztecPortions, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplays, List<JoinDisplayRecordToKeyword> keywordJoins, Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecords) throws JSONException {

		// We extract the product id
		final Long productId = json.getLong("id"); //$NON-NLS-1$

		/*** Create the ids **/
		// We create the uid with the menuId and productId together.
		final String productUId = getUId(menuId, productId, AztecProduct.class);

		// We create the new product.
		AztecProduct product = new AztecProduct();
		product.setId(productUId);
		product.setProductId(productId);

		product.setEposName(json.getString("eposName")); //$NON-NLS-1$
		// A missing divisionId becomes 0, and a missing minimumCustomerAge becomes -1.
		product.setDivision(json.has("divisionId") ? json.getLong("divisionId") : 0L); //$NON-NLS-1$
		product.setDefaultCourseId(json.getLong("defaultCourseId")); //$NON-NLS-1$
		product.setShowCourseDialog(Util.getBool(json, "showCourseDialog")); //$NON-NLS-1$
		product.setIsOutOfStock(Util.getBool(json, "isOutOfStock")); //$NON-NLS-1$
		product.setMinAge(json.has("minimumCustomerAge") ? json.getInt("minimumCustomerAge") : -1);
		product.setIsInstruction(Util.getBool(json, "isInstruction"));

		/*** Extract the displayRecords for this product **/
		List<JSONObject> productDisplayRecords = Util.arrayJSONToList(json.getJSONArray("displayRecords"));

		// If there is any.
		if (productDisplayRecords.isEmpty() == false) {
			for (JSONObject item : productDisplayRecords) {
				// We create the DisplayRecord.
				final DisplayRecord displayRecord = this.getDisplayRecord(item, this.getSalesAreaId(), productUId, productId, keywordJoins);
				// Poorly configured DisplayRecords come back as null and are skipped.
				if (displayRecord == null) {
					continue;
				}
				// We add link to the product.
				displayRecords.add(displayRecord);
				displayRecordUids.add(displayRecord.getUid());
			}
		} else {
			badProducts.add(product);
			Log.e("TXD/API", "Detected a product with missing DisplayRecords! " + json);
		}

		/*** Get the Portions for this product **/
		List<JSONObject> productPortions = Util.arrayJSONToList(json.getJSONArray("portions"));
		// Missing portions are only logged, and the product is still returned.
		if (productPortions.isEmpty()) {
			Log.e("TXD/API", "Detected an AztecProduct with missing portions:( " + productUId + " , " + json.toString() + ")");
		}
		for (JSONObject item : productPortions) {
			final AztecPortion aztecPortion = this.onCreateAztecPortion(item, productId, productUId, portionChoiceGroupDisplays, choiceGroupDisplayRecords);
			if (aztecPortion != null) {
				aztecPortions.add(aztecPortion);
			} else {
				Log.d("TXD/API", "Encountered a bad portion.");
			}
		}
		return product;
	}

	/***
	 * Create an {@link DisplayRecord} and assign it to this product
	 *
	 * @param json
	 *            The json we received from server
	 * @param salesAreaId
	 *            The salesAreaId the display record belongs to
	 * @param productUid
	 *            The productUid which is composed with the productId and the menuId
	 * @param productId
	 *            The productId
	 * @return The {@link DisplayRecord} created and linked to the product
	 * @throws JSONException
	 */
	public DisplayRecord getDisplayRecord(JSONObject json, long salesAreaId, String productUid, Long productId, List<JoinDisplayRecordToKeyword> keywordJoins) throws JSONException {
		final DisplayRecord item = new DisplayRecord();
		String uid;
		long displayRecordId;
		try {
			// A missing or non-numeric id drops the whole record before any keyword join is added.
			displayRecordId = json.getLong("id");
			// For example, product 345, record 67 and sales area 8 give 345/67/8. Choices, menu
			// items and upsell items build the same string to link to this record.
			uid = String.format("%s/%s/%s", productId, displayRecordId, salesAreaId);
		} catch (Exception e) {
			// These are poorly configured DisplayRecords.
			return null;
		}
		item.setUid(uid);
		item.setSalesAreaId(salesAreaId);

		item.setDisplayRecordId(displayRecordId);

		item.setDisplayName(json.getString("name")); //$NON-NLS-1$
		item.setDisplayDescription(json.getString("description")); //$NON-NLS-1$
		item.setProductUId(productUid);
		// Calories stay null when absent. Image and choice image are null, not empty, when absent.
		item.setCalories(json.has("calories") ? json.getInt("calories") : null); //$NON-NLS-1$
		item.setImageURL(json.optString("image", null)); //$NON-NLS-1$
		item.setChoiceImage(json.optString("choiceImage", null)); //$NON-NLS-1$

		if (json.has("keywords")) {
			final JSONArray keywords = json.getJSONArray("keywords");
			final int length = keywords.length();
			for (int i = 0; i < length; i++) {
				// The join id is uid/keywordId, e.g. 345/67/8/4. A keyword repeated in the array
				// produces repeated joins.
				keywordJoins.add(new JoinDisplayRecordToKeyword(String.format("%s/%s", uid, keywords.getLong(i)), uid, keywords.getLong(i)));
			}
		}

		return item;
	}


	public AztecPortion onCreateAztecPortion(JSONObject json, long productId, String productUId, List<PortionChoiceGroupDisplay> portionChoiceGroupDisplay, Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> choiceGroupDisplayRecords) throws JSONException {
		// We generate the Portion Id
		final String uId = String.format("%s/%s", productUId, json.getInt("id")); //$NON-NLS-1$
		// Create a new AztecPortion
		final AztecPortion portion = new AztecPortion();

		portion.setId(uId);

		portion.setName(json.getString("name")); //$NON-NLS-1$
		portion.setPortionId(json.getInt("id")); //$NON-NLS-1$
		portion.setProductUId(productUId);

		// Without a price the portion is kept with its price unset, and only a log entry marks it.
		if (json.has("price")) {
			portion.setPrice((float) json.getDouble("price")); //$NON-NLS-1$
		} else {
			Log.e("TXD/API", "Portion with invalid data (NO Price) [" + productId + "] " + json.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		if (json.has("supplementPrice")) {
			portion.setSupplementPrice((float) json.getDouble("supplementPrice"));
		}

		// Only a JSON integer is taken as calories. Anything else, including a decimal, becomes
		// -1.
		if (json.has("calories") && json.get("calories") instanceof Integer) {
			portion.setCalories(json.getInt("calories"));
		} else {
			portion.setCalories(-1);
		}

		if (json.has("description") && json.get("description") instanceof String) {
			portion.setDescription(json.getString("description"));
		} else {
			portion.setDescription("");
		}

		List<JSONObject> aztecPortionChoices = Util.arrayJSONToList(json.getJSONArray("choices")); //$NON-NLS-1$
		// This reflects the raw count of choice entries, even if the displays built from them are
		// skipped below.
		portion.setHasChoiceAttached(aztecPortionChoices.size() > 0);
		int idx = 0;
		for (JSONObject item : aztecPortionChoices) {
			final PortionChoiceGroupDisplay cgd = this.getPortionChoiceGroupDisplay(item, uId, idx, choiceGroupDisplayRecords);
			// The first invalid display stops the loop. Later displays for this portion are
			// dropped, and earlier ones are kept.
			if (cgd == null) {
				// SKIP ALL DISPLAYS.
				break;
			}
			// idx only counts displays that were kept, so their ids stay contiguous: 12/345/1/0,
			// 12/345/1/1, and so on.
			idx++;
			portionChoiceGroupDisplay.add(cgd);
		}

		return portion;
	}

	/**
	 * Creates a new {@link PortionChoiceGroupDisplay} an link between the ChoiceGroups and {@link DisplayRecord}
	 *
	 * @param json
	 *            Contains ChoiceGroup data.
	 * @param portionUId
	 *            The portion UID. {PRODUCTID}/{PORTIONID}
	 * @param index
	 *            The position of the choice group within the portion.
	 * @param aztecChoicegroupDisplayRecords
	 *            A list of detected AztecChoiceGroups keyed to their ChoiceGroupDisplayRecords.
	 * @return The created new {@link PortionChoiceGroupDisplay}
	 * @throws JSONException
	 */
	public PortionChoiceGroupDisplay getPortionChoiceGroupDisplay(JSONObject json, String portionUId, int index, Map<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> aztecChoicegroupDisplayRecords) throws JSONException {
		final String uid = String.format("%s/%s", portionUId, index);
		// Create a new AztecPortionChoiceGroup
		final PortionChoiceGroupDisplay item = new PortionChoiceGroupDisplay();

		item.setId(uid);
		// A missing portionId throws to the caller. Only a bad displayRecordId yields null.
		item.setPortionId(json.getInt("portionId")); //$NON-NLS-1$
		item.setPortionUId(portionUId);

		try {
			final long choiceRecordId = json.getLong("displayRecordId");
			item.setChoiceGroupDisplayRecordId(choiceRecordId);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("TXD/API", "Invalid PortionChoiceGroupDisplay: " + json);
			return null;
		}

		return item;
	}

	/**
	 * Get all the {@link MenuDisplayGroup} configured on the menu.<br>
	 * Each MenuDisplayGroup, will have one or multiple MenuDisplayGroupItems associated logically.<br>
	 * MenuDisplayGroupItems will be created in this method, under the {@link MenuDisplayGroup}<br>
	 *
	 * @param json
	 *            The json object containing all the MenuDisplayGroups.
	 * @param menuId
	 *            The menuId of the menu these data came from
	 * @param keywords
	 *            The keywords retrieved from json and formatted as clean data objects.
	 * @return The List of all created {@link MenuDisplayGroup}, each containing it's respective {@link MenuDisplayGroupItem}.
	 * @throws JSONException
	 */
	public final List<MenuDisplayGroup> getMenuDisplayGroups(List<AztecProduct> badProducts, JSONObject json, long displayRecordAreaId, long menuId, List<Keyword> keywords, List<MenuDisplayGroup> menuDisplayGroups, List<MenuDisplayGroupItem> menuDisplayGroupItems) throws JSONException {
		// We process all the menu display groups
		if (json.has("displayGroups") && json.get("displayGroups") instanceof JSONArray)
			for (final JSONObject item : Util.arrayJSONToList(json.getJSONArray("displayGroups"))) {
				final MenuDisplayGroup menuDisplayGroup = this.getMenuDisplayGroup(badProducts, item, menuId, displayRecordAreaId, menuDisplayGroupItems);
				if (menuDisplayGroup != null) {
					menuDisplayGroups.add(menuDisplayGroup);
				}
			}
		// We process all the keywords.
		if (json.has("keywords") && json.get("keywords") instanceof JSONArray) {
			for (JSONObject keyword : Util.arrayJSONToList(json.getJSONArray("keywords"))) {
				String iconUrl = keyword.optString("iconUrl", null);
				keywords.add(new Keyword(keyword.getLong("id"), keyword.getString("name"), iconUrl));
			}
		}
		// This is the same list passed in, with the new groups appended.
		return menuDisplayGroups;
	}
	
	/**
	 * Get all the {@link UpsellGroup} configured on the menu.<br>
	 * Each UpsellGroup, will have one or multiple UpsellGroupItems associated logically.<br>
	 * UpsellGroupItems will be created in this method, under the {@link UpsellGroup}<br>
	 *
	 * @param json
	 *            The json array containing all the UpsellGroups.
	 * @param displayRecordAreaId
	 *            The salesAreaId these data came from
	 * @return The List of all created {@link UpsellGroup}, each containing it's respective {@link UpsellGroupItem}.
	 * @throws JSONException
	 */
	public final List<UpsellGroup> getUpsellGroups(List<AztecProduct> badProducts, JSONArray json, long displayRecordAreaId, List<UpsellGroup> upsellGroups, List<UpsellGroupItem> upsellGroupItems) throws JSONException {
		// We process all the upsell groups
			for (final JSONObject  item : Util.arrayJSONToList(json)) {
				final UpsellGroup upsellGroup = this.getUpsellGroup(badProducts, item, displayRecordAreaId, upsellGroupItems);
				if (upsellGroup != null) {
					upsellGroups.add(upsellGroup);
				}
			}

		return upsellGroups;
	}

	/***
	 * Gets the data and assigns these to the instance.<br>
	 * It creates the {@link MenuDisplayGroupItem} from json data and links these under their logical {@link MenuDisplayGroup}
	 *
	 * @param json
	 *            the json data.
	 * @param menuId
	 *            The menuId of the menu these data came from
	 * @param displayRecordAreaId
	 *            The displayRecortAreaId.
	 * @param menuDisplayItems
	 *            All the loaded {@link MenuDisplayGroupItem}
	 * @throws JSONException
	 */
	public MenuDisplayGroup getMenuDisplayGroup(List<AztecProduct> badProducts, JSONObject json, long menuId, long displayRecordAreaId, List<MenuDisplayGroupItem> menuDisplayItems) throws JSONException {
		// The display record area here is the sales area passed from interpret, so ids read
		// salesAreaId/groupId, e.g. 8/5.
		final String menuDisplayGroupUId = String.format("%s/%s", displayRecordAreaId, json.getLong("groupId")); //$NON-NLS-1$
		// Should this be a displayrecordid ?
		final MenuDisplayGroup item = new MenuDisplayGroup();

		item.setId(menuDisplayGroupUId);
		item.setDisplayGroupId(json.getLong("groupId")); //$NON-NLS-1$
		item.setMenuUid(String.format("%s/%s", displayRecordAreaId, menuId)); //$NON-NLS-1$
		item.setName(json.getString("groupName")); //$NON-NLS-1$
		item.setSortOrder(json.optInt("sortOrder", 0)); //$NON-NLS-1$

		List<JSONObject> displayItems = Util.arrayJSONToList(json.getJSONArray("items")); //$NON-NLS-1$

		for (JSONObject itemDetail : displayItems) {
			final MenuDisplayGroupItem temp = this.onProcessItemDetails(badProducts, itemDetail, item, menuId);
			if (temp != null) {
				menuDisplayItems.add(temp);
			} else {
				Log.d("TDX/API", "We don't added this product: " + temp);
			}
		}

		return item;
	}
	
	/***
	 * Gets the data and assigns these to the instance.<br>
	 * It creates the {@link UpsellGroupItem} from json data and links these under their logical {@link UpsellGroup}
	 *
	 * @param json
	 *            the json data.
	 * @param displayRecordAreaId
	 *            The salesAreaId these data came from.
	 * @param upsellGroupItems
	 *            All the loaded {@link UpsellGroupItem}
	 * @throws JSONException
	 */
	public UpsellGroup getUpsellGroup(List<AztecProduct> badProducts, JSONObject json, long displayRecordAreaId, List<UpsellGroupItem> upsellGroupItems) throws JSONException {
		// For example, sales area 8, menu 12 and group 3 give 8/12/3.
		final String upsellGroupUId = String.format("%s/%s/%s", displayRecordAreaId, this.getMenuId(), json.getLong("id")); //$NON-NLS-1$
		// Should this be a displayrecordid ?
		final UpsellGroup upsellGroup = new UpsellGroup();

		upsellGroup.setId(upsellGroupUId);
		upsellGroup.setLabel(json.getString("label"));
		upsellGroup.setMenuId(this.getMenuId()); //$NON-NLS-1$
		upsellGroup.setDescription(json.optString("description")); //$NON-NLS-1$
		upsellGroup.setIsAnded(Util.getBool(json, "isAnded")); //$NON-NLS-1$
		upsellGroup.setSelectionType(json.optString("selectionType"));

		List<JSONObject> upsellItems = Util.arrayJSONToList(json.getJSONArray("items")); //$NON-NLS-1$

		for (JSONObject itemDetail : upsellItems) {
			final UpsellGroupItem upsellGroupItem = this.onProcessItemUpsellDetails(badProducts, itemDetail, upsellGroup);
			if (upsellGroupItem != null) {
				upsellGroupItems.add(upsellGroupItem);
			} else {
				Log.d("TDX/API", "We don't added this product: " + upsellGroupItem);
			}
		}

		return upsellGroup;
	}

	public UpsellGroupItem onProcessItemUpsellDetails(List<AztecProduct> badProducts, JSONObject json, UpsellGroup upsellGroup) throws JSONException {
		final UpsellGroupItem item = new UpsellGroupItem();
		
		item.setUpsellGroupUid(upsellGroup.getId());
		
		final Long productId = json.getLong("productId"); //$NON-NLS-1$
		
		// An item for a bad product returns null, and the caller drops it.
		if (this.isABadProduct(badProducts, productId)) {
			Log.d("TXD/API", "Item with productId: " + productId + " is a badProduct");
			return null;
		}

		item.setProductId(productId);
		final Long displayRecordId = json.getLong("displayRecordId"); //$NON-NLS-1$
		Log.d("TXD/API", "found a product, the image is " + json.optString("image", null)); //$NON-NLS-1$
		item.setDisplayRecordUId(String.format("%s/%s/%s", productId, displayRecordId, this.getSalesAreaId())); //$NON-NLS-1$
		// The portion is stored as text, and "-1" means none was given.
		item.setPortionId(json.has("portionId") ? ("" + json.getInt("portionId")) : "-1"); //$NON-NLS-1$
		item.setSortOrder(json.optInt("sortOrder", 0)); //$NON-NLS-1$
		
		// The id is upsellGroupUid/productId/displayRecordId, e.g. 8/12/3/345/67.
		item.setId(String.format("%s/%s/%s", upsellGroup.getId(), productId, displayRecordId));
		
		return item;	
	}

	public MenuDisplayGroupItem onProcessItemDetails(List<AztecProduct> badProducts, JSONObject json, MenuDisplayGroup displayGroup, long menuId) throws JSONException {
		// The id is salesAreaId/menuId/itemId and does not include the group, so the same itemId in
		// two groups yields equal ids.
		final String menuDisplayGroupItemUId = String.format("%s/%s/%s", this.getSalesAreaId(), menuId, json.getLong("itemId")); //$NON-NLS-1$
		// Should this be a displayrecordid ?
		final MenuDisplayGroupItem item = new MenuDisplayGroupItem();

		item.setId(menuDisplayGroupItemUId);
		item.setMenuDisplayGroupUid(displayGroup.getId());
		item.setMenuId(menuId);
		item.setItemId(json.getLong("itemId")); //$NON-NLS-1$
		item.setSortOrder(json.optInt("sortOrder", 0)); //$NON-NLS-1$
		// -1 means the item has no upsell group.
		item.setUpsellGroupId(json.optLong("upsellGroupId", -1));
		item.setItemType(json.getString("itemType")); //$NON-NLS-1$

		if (item.isSubHeader()) {
			final JSONObject subHeader = json.getJSONObject("subHeader"); //$NON-NLS-1$
			item.setText(subHeader.getString("text")); //$NON-NLS-1$

		} else if (item.isTextField()) {
			final JSONObject textField = json.getJSONObject("textField"); //$NON-NLS-1$
			item.setText(textField.getString("text")); //$NON-NLS-1$

		} else if (item.isImage()) {
			final JSONObject image = json.getJSONObject("image"); //$NON-NLS-1$
			item.setImageURL(image.optString("imageURL", "")); //$NON-NLS-1$
			// "url" must be present even though only imageURL is stored. A non-empty url is just
			// logged.
			if(!image.getString("url").equalsIgnoreCase("")) {
				Log.e("TXD/API", " MenuDisplayItem: url provided... " + image.getString("url"));
			}
			// dimensions and both of its keys must exist, but a size is applied only when its
			// value is a JSON integer.
			final JSONObject dimensions = image.getJSONObject("dimensions"); //$NON-NLS-1$
			if (dimensions.get("height") instanceof Integer) {
				item.setImageHeight(dimensions.getInt("height")); //$NON-NLS-1$
			}
			if (dimensions.get("width") instanceof Integer) {
				item.setImageWidth(dimensions.optInt("width", 0)); //$NON-NLS-1$
			}

		} else if (item.isProduct()) {
			final JSONObject product = json.getJSONObject("product"); //$NON-NLS-1$
			final Long productId = product.getLong("productId"); //$NON-NLS-1$
			// Items for bad products return null and are left out of the group.
			if (this.isABadProduct(badProducts, productId)) {
				Log.d("TXD/API", "Item with productId: " + productId + " is a badProduct");
				return null;
			}

			final Long displayRecordId = product.getLong("displayRecordId"); //$NON-NLS-1$
			Log.d("TXD/API", "found a product, the image is " + json.optString("image", null)); //$NON-NLS-1$
			item.setDisplayRecordUId(String.format("%s/%s/%s", productId, displayRecordId, this.getSalesAreaId())); //$NON-NLS-1$
			// -1 means no default portion.
			item.setDefaultPortionId(product.has("defaultPortionId") ? product.getInt("defaultPortionId") : -1);

		} else if (item.isHyperlink()) {
			final JSONObject hyperlink = json.getJSONObject("hyperlink");
			// uiSpecificData is required for hyperlinks even when it carries no link values.
			final JSONObject uiSpecificData = json.getJSONObject("uiSpecificData");

			if (hyperlink.has("text")) {
				item.setText(hyperlink.getString("text"));
			}
			if (hyperlink.has("image") && hyperlink.get("image") instanceof JSONObject) {
				final JSONObject image = hyperlink.getJSONObject("image");
				item.setImageURL(image.optString("imageURL"));
				if (image.has("dimensions")) {
					final JSONObject dimensions = image.getJSONObject("dimensions");
					if (dimensions.get("height") instanceof Integer) {
						item.setImageHeight(dimensions.optInt("height", 0));
					}
					if (dimensions.get("width") instanceof Integer) {
						item.setImageWidth(dimensions.optInt("width", 0));
					}
				}
			}
			if (uiSpecificData.has("hyperlinkType")) {
				item.setLinkType(uiSpecificData.getString("hyperlinkType"));
			} else {
				Log.e("TXD/API", "menuHyperlinkType is not present");
			}
			// Empty strings mean no target. A value that is neither empty nor numeric throws from
			// getLong.
			if (uiSpecificData.has("hyperlinkMenuValue") && !uiSpecificData.getString("hyperlinkMenuValue").equalsIgnoreCase("")) {
				item.setLinkMenu(uiSpecificData.getLong("hyperlinkMenuValue"));
			}
			if (uiSpecificData.has("hyperlinkGroupValue") && !uiSpecificData.getString("hyperlinkGroupValue").equalsIgnoreCase("")) {
				item.setLinkGroup(uiSpecificData.getLong("hyperlinkGroupValue"));
			}
			if (uiSpecificData.has("hyperlinkItemValue") && !uiSpecificData.getString("hyperlinkItemValue").equalsIgnoreCase("")) {
				item.setLinkItem(uiSpecificData.getLong("hyperlinkItemValue"));
			}
		}

		// An item type that matches none of the branches keeps only the common fields.
		return item;
	}

	private final boolean isABadProduct(List<AztecProduct> badProducts, Long productId) {
		for (AztecProduct ap : badProducts) {
			if (ap.getProductId() == productId.longValue()) {
				return true;
			}
		}

		return false;
	}

	public final long getVenueId() {
		// The ids are read back from the request data, where the constructor stored them as longs.
		return Long.parseLong(this.getData().get("venueId").toString());
	}

	public final long getSalesAreaId() {
		return Long.parseLong(this.getData().get("salesAreaId").toString());
	}

	public final long getMenuId() {
		return Long.parseLong(this.getData().get("menuId").toString());
	}

	@Override
	public final String getMethod() {
		return "getmenupages";
	}
}
