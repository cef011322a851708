/*
 * Fetches venues and builds entity objects from the JSON reply: sales areas, service modes,
 * images, links and rear menus. Before returning them, it replaces cached sales-area locations,
 * area-mode joins and rear-menu items in the local database. The constructors store the venue,
 * site and sales area ids and a filter flag in the request data, and interpret reads them back
 * through getData() to fill the response. interpret first collects the top-level service modes,
 * then walks each venue. It fills per-venue maps keyed by the Venue objects built in this call,
 * plus flat lists that gather rows across all venues. The database is only touched after the whole
 * reply has parsed, so a JSONException part way through writes nothing.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.Country;
import com.ixvonor.data.Currency;
import com.ixvonor.data.ExternalLink;
import com.ixvonor.data.JoinSalesAreaServiceMode;
import com.ixvonor.data.JoinSalesAreaServiceModeDao;
import com.ixvonor.data.JoinVenueServiceMode;
import com.ixvonor.data.RearMenu;
import com.ixvonor.data.RearMenuItem;
import com.ixvonor.data.RearMenuItemDao;
import com.ixvonor.data.SalesAreaLocation;
import com.ixvonor.data.SalesAreaLocationDao;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The brand's venues with their sales areas, service modes, images and links. With a venue id
 * the reply holds that venue only.
 */
public final class VenuesRequest extends ApiRequest.Obj<VenuesResponse, iOrderClient<?>>
{
    /** The venue given by id (callers pass the venue id twice, then the sales area or -1). */
    public VenuesRequest(final long pVenueId, final long pSiteId, final long pSalesAreaId)
    {
        // Public three-id form: the same values go to the private constructor with the filter flag
        // set to true.
        this(pVenueId, pSiteId, pSalesAreaId, true);
    }

    /**
     * With no separate venue id, the site id is sent as the venue id too. The filter flag is
     * false, so interpret marks the response as unfiltered.
     */
    public VenuesRequest(final long pSiteId, final long pSalesAreaId)
    {
        this(pSiteId, pSiteId, pSalesAreaId, false);
    }

    /**
     * All four values are autoboxed into the request map. interpret turns them back with toString
     * and Long.parseLong or Boolean.parseBoolean, so they must stay Long and Boolean here.
     */
    private VenuesRequest(final long pVenueId, final long pSiteId, final long pSalesAreaId, final boolean pFilterVenueId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",       pVenueId);
            put("siteId",        pSiteId);
            put("salesAreaId",   pSalesAreaId);
            put("filterVenueId", pFilterVenueId);
        }});
    }

    @Override
    public final VenuesResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // Per-venue results go into maps keyed by the Venue instances created below. The flat
        // lists gather rows from every venue for the bulk database writes at the end.
        final List<Venue> lVenues = new ArrayList<Venue>();
        final Map<Venue, Currency> lCurrencies = new HashMap<Venue, Currency>();
        final Map<Venue, Country> lCountries = new HashMap<Venue, Country>();
        final Map<Venue, List<VenueImage>> lImages = new HashMap<Venue, List<VenueImage>>();
        final Map<Venue, List<AztecSalesArea>> lSalesAreas = new HashMap<Venue, List<AztecSalesArea>>();
        final Map<Venue, List<ExternalLink>> lLinks = new HashMap<Venue, List<ExternalLink>>();
        final List<ServiceMode> lServiceModes = new ArrayList<ServiceMode>();
        final List<JoinVenueServiceMode> lJoins = new ArrayList<JoinVenueServiceMode>();
        // Holds the id of every sales area in the reply. The deletes below clear stored locations
        // and area-mode joins for exactly these areas before the fresh rows go in.
        final List<Long> lAreaIds = new ArrayList<Long>();
        final List<SalesAreaLocation> lLocations = new ArrayList<SalesAreaLocation>();
        final List<JoinSalesAreaServiceMode> lAreaJoins = new ArrayList<JoinSalesAreaServiceMode>();
        final List<RearMenu> lRearMenus = new ArrayList<RearMenu>();
        // Holds only the rear menu ids of venues whose JSON has a rearMenu array. Only those
        // menus' stored items are replaced.
        final List<Long> lRearMenuIds = new ArrayList<Long>();
        final List<RearMenuItem> lRearMenuItems = new ArrayList<RearMenuItem>();

        // Top-level serviceModes is optional: a missing or non-array value leaves the list empty
        // instead of throwing.
        final JSONArray lModes = pResponse.optJSONArray("serviceModes");
        for (int i = 0; lModes != null && i < lModes.length(); i++)
        {
            final ServiceMode lMode = new ServiceMode();
            // id is required (getLong throws if it is absent), while a missing label becomes
            // optString's empty-string default.
            lMode.setId(lModes.getJSONObject(i).getLong("id"));
            lMode.setLabel(lModes.getJSONObject(i).optString("label"));
            lServiceModes.add(lMode);
        }

        // venues is required: getJSONArray throws JSONException when it is missing, which ends
        // interpret before any database write.
        final JSONArray lArray = pResponse.getJSONArray("venues");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            final Venue lVenue = createVenue(lJson);
            lVenues.add(lVenue);

            final Currency lCurrency = new Currency();
            lCurrency.setCurrencyCode(lVenue.getCurrencyCode());
            // Currency and Country pair the venue's codes with display text from the same JSON
            // object. Either may hold nulls when the keys are absent.
            lCurrency.setSymbol(lJson.optString("currencySymbol", null));
            lCurrencies.put(lVenue, lCurrency);

            final Country lCountry = new Country();
            lCountry.setCountryCode(lVenue.getCountryCode());
            lCountry.setName(lJson.optString("countryName", null));
            lCountries.put(lVenue, lCountry);

            final List<VenueImage> lVenueImages = new ArrayList<VenueImage>();
            final JSONArray lImagesJson = lJson.optJSONArray("images");
            for (int j = 0; lImagesJson != null && j < lImagesJson.length(); j++)
            {
                final VenueImage lImage = new VenueImage();
                lImage.setVenueId(lVenue.getId());
                // Each images entry is a plain URL string, not an object.
                lImage.setUrl(lImagesJson.getString(j));
                lVenueImages.add(lImage);
            }
            // Every venue gets an entry here, an empty list when it has no images. Sales areas and
            // links below follow the same rule.
            lImages.put(lVenue, lVenueImages);

            final List<AztecSalesArea> lAreas = new ArrayList<AztecSalesArea>();
            final JSONArray lAreasJson = lJson.optJSONArray("salesAreas");
            for (int j = 0; lAreasJson != null && j < lAreasJson.length(); j++)
            {
                final JSONObject lAreaJson = lAreasJson.getJSONObject(j);
                lAreas.add(createSalesArea(lAreaJson, lVenue.getId()));
                // The id read here feeds the delete-by-area-id below, whether or not this area
                // brings a location.
                lAreaIds.add(lAreaJson.getLong("id"));
                // A location row is only built when both coordinates are present. An area with one
                // or none still has its old stored location deleted, because its id was added
                // above.
                if (lAreaJson.has("latitude") && lAreaJson.has("longitude"))
                    lLocations.add(new SalesAreaLocation(null, lAreaJson.getLong("id"), lAreaJson.getDouble("latitude"), lAreaJson.getDouble("longitude")));
                // Area-level serviceModes holds bare numeric mode ids, and each becomes one join
                // row for this area.
                final JSONArray lAreaModes = lAreaJson.optJSONArray("serviceModes");
                for (int k = 0; lAreaModes != null && k < lAreaModes.length(); k++)
                    lAreaJoins.add(new JoinSalesAreaServiceMode(null, lAreaJson.getLong("id"), lAreaModes.getLong(k)));
            }
            lSalesAreas.put(lVenue, lAreas);

            final List<ExternalLink> lVenueLinks = new ArrayList<ExternalLink>();
            final JSONArray lLinksJson = lJson.optJSONArray("externalLinks");
            for (int j = 0; lLinksJson != null && j < lLinksJson.length(); j++)
            {
                final ExternalLink lLink = new ExternalLink();
                lLink.setVenueId(lVenue.getId());
                lLink.setTitle(lLinksJson.getJSONObject(j).optString("title"));
                lLink.setUrl(lLinksJson.getJSONObject(j).optString("url"));
                lVenueLinks.add(lLink);
            }
            lLinks.put(lVenue, lVenueLinks);

            // When rearMenu is present, the venue's rearMenuId is recorded and its items are
            // rebuilt; rearMenuId is 0 when absent, per createVenue. isVisible defaults to true. A
            // venue without the array keeps its stored items untouched.
            final JSONArray lRearJson = lJson.optJSONArray("rearMenu");
            if (lRearJson != null)
            {
                lRearMenus.add(new RearMenu(lVenue.getRearMenuId()));
                lRearMenuIds.add(lVenue.getRearMenuId());
                for (int j = 0; j < lRearJson.length(); j++)
                    lRearMenuItems.add(new RearMenuItem(null, lVenue.getRearMenuId(), lRearJson.getJSONObject(j).optString("title"),
                            lRearJson.getJSONObject(j).optString("url"), lRearJson.getJSONObject(j).optBoolean("isVisible", true)));
            }

            // Venue-level serviceModes are also bare mode ids, each joined to this venue.
            final JSONArray lVenueModes = lJson.optJSONArray("serviceModes");
            for (int j = 0; lVenueModes != null && j < lVenueModes.length(); j++)
            {
                final JoinVenueServiceMode lJoin = new JoinVenueServiceMode();
                lJoin.setVenueId(lVenue.getId());
                lJoin.setServiceMode(lVenueModes.getLong(j));
                lJoins.add(lJoin);
            }
        }

        // For each of the three tables, rows for the ids seen in this reply are bulk-deleted, then
        // the new rows are inserted with insertInTx. executeDeleteWithoutDetachingEntities leaves
        // entity objects already held by the session attached.
        final SalesAreaLocationDao lLocationDao = pClient.getDaoSession().getSalesAreaLocationDao();
        // An area seen in an earlier reply but missing from this one keeps its stored rows, since
        // only ids in lAreaIds are cleared.
        lLocationDao.queryBuilder().where(SalesAreaLocationDao.Properties.SalesAreaId.in(lAreaIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        lLocationDao.insertInTx(lLocations);
        final JoinSalesAreaServiceModeDao lAreaModeDao = pClient.getDaoSession().getJoinSalesAreaServiceModeDao();
        lAreaModeDao.queryBuilder().where(JoinSalesAreaServiceModeDao.Properties.SalesAreaId.in(lAreaIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        lAreaModeDao.insertInTx(lAreaJoins);
        final RearMenuItemDao lRearMenuItemDao = pClient.getDaoSession().getRearMenuItemDao();
        // Only rear menus in lRearMenuIds are cleared. If two venues share a rearMenuId, the id
        // appears twice and both venues' items are inserted.
        lRearMenuItemDao.queryBuilder().where(RearMenuItemDao.Properties.RearMenuId.in(lRearMenuIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        lRearMenuItemDao.insertInTx(lRearMenuItems);

        // Request values come back through string conversion: for example, salesAreaId -1 stored
        // as a Long becomes "-1" and parses back to -1.
        final long lSalesAreaId = Long.parseLong(getData().get("salesAreaId").toString());
        // The third argument is the negated filter flag, so the two-id constructor yields true
        // here and the venue-id constructor yields false. loyaltyEnabled and
        // termsAndConditionsEnabled default to false when missing.
        return new VenuesResponse(Long.parseLong(getData().get("venueId").toString()), lSalesAreaId,
                !Boolean.parseBoolean(getData().get("filterVenueId").toString()),
                pResponse.optBoolean("loyaltyEnabled", false), pResponse.optBoolean("termsAndConditionsEnabled", false),
                lRearMenus, lVenues, lCurrencies, lCountries, lImages, lSalesAreas, lServiceModes, lJoins, lLinks);
    }

    /**
     * id and name are required, and getLong or getString throw when they are absent. Numeric
     * optional fields are guarded by has(), so an absent key gives null rather than 0. Optional
     * strings default to null.
     */
    private static Venue createVenue(final JSONObject pJson) throws JSONException
    {
        final Venue lVenue = new Venue();
        lVenue.setId(pJson.getLong("id"));
        lVenue.setName(pJson.getString("name"));
        lVenue.setFlypaySiteId(pJson.has("flypaySiteId") ? pJson.getLong("flypaySiteId") : null);
        lVenue.setDisplayImageURL(pJson.optString("displayImageURL", null));
        lVenue.setThumbnailURL(pJson.optString("thumbnailURL", null));
        lVenue.setAboutText(pJson.optString("aboutText", null));
        lVenue.setAddressLine1(pJson.optString("addressLine1", null));
        lVenue.setAddressLine2(pJson.optString("addressLine2", null));
        lVenue.setAddressLine3(pJson.optString("addressLine3", null));
        lVenue.setPostcode(pJson.optString("postcode", null));
        lVenue.setCity(pJson.optString("city", null));
        lVenue.setCounty(pJson.optString("county", null));
        lVenue.setCountryCode(pJson.optString("countryCode", null));
        lVenue.setManager(pJson.optString("manager", null));
        lVenue.setEmail(pJson.optString("email", null));
        lVenue.setTelephone(pJson.optString("telephone", null));
        lVenue.setWebsite(pJson.optString("website", null));
        lVenue.setFeedbackURL(pJson.optString("feedbackURL", null));
        lVenue.setFacebook(pJson.optString("facebook", null));
        lVenue.setTwitter(pJson.optString("twitter", null));
        lVenue.setInstagram(pJson.optString("instagram", null));
        lVenue.setSnapchat(pJson.optString("snapchat", null));
        lVenue.setLatitude(pJson.has("latitude") ? pJson.getDouble("latitude") : null);
        lVenue.setLongitude(pJson.has("longitude") ? pJson.getDouble("longitude") : null);
        // canOrder defaults to true and isComingSoon to false. canPlaceOrder is an int that falls
        // back to the Venue default.
        lVenue.setCanOrder(pJson.optBoolean("canOrder", true));
        lVenue.setCanPlaceOrder(pJson.optInt("canPlaceOrder", Venue.DEFAULT_VENUE_CAN_PLACE_ORDER));
        lVenue.setIsComingSoon(pJson.optBoolean("isComingSoon", false));
        lVenue.setLocale(pJson.optString("locale", null));
        lVenue.setCurrencyCode(pJson.optString("currencyCode", null));
        // specialPromotionId and rearMenuId both become 0 when the key is missing.
        lVenue.setSpecialPromotionId(pJson.optLong("specialPromotionId", 0));
        lVenue.setRearMenuId(pJson.optLong("rearMenuId", 0));
        // homePageId falls back to the venue's own id, so setId must run before this line, as it
        // does at the start.
        lVenue.setHomePageId(pJson.optLong("homePageId", lVenue.getId()));
        lVenue.setDistanceTolerance(pJson.has("distanceTolerance") ? pJson.getInt("distanceTolerance") : null);
        lVenue.setMarkerUrl(pJson.optString("markerUrl", null));
        lVenue.setComingSoonMarkerUrl(pJson.optString("comingSoonMarkerUrl", null));
        lVenue.setVenueRef(pJson.optString("venueRef", null));
        return lVenue;
    }

    /**
     * id is required and name falls back to optString's empty default. displayName falls back to
     * name: for example, {id:5, name:"Bar"} gives displayName "Bar". canOrder and canPlaceOrder
     * default to true, canChargeToRoom to false.
     */
    private static AztecSalesArea createSalesArea(final JSONObject pJson, final long pVenueId) throws JSONException
    {
        final AztecSalesArea lArea = new AztecSalesArea();
        lArea.setId(pJson.getLong("id"));
        lArea.setVenueId(pVenueId);
        lArea.setName(pJson.optString("name"));
        lArea.setDisplayName(pJson.optString("displayName", pJson.optString("name")));
        lArea.setCanOrder(pJson.optBoolean("canOrder", true));
        lArea.setCanPlaceOrder(pJson.optBoolean("canPlaceOrder", true));
        lArea.setCanChargeToRoom(pJson.optBoolean("canChargeToRoom", false));
        return lArea;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_VENUES;
    }
}
