/*
 * Fetches a venue's home page and converts its "homePage" object into a HomePage plus a list of
 * Banner objects. Each banner is linked to the home page's id. The response also carries the venue
 * id sent with the request, the header image URL and the page title.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.HomePagesResponse;
import com.ixvonor.data.Banner;
import com.ixvonor.data.HomePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The venue's home page: its header and its banners in display order.
 */
public final class HomepagesRequest extends ApiRequest.Obj<HomePagesResponse, iOrderClient<?>>
{
    public HomepagesRequest(final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final HomePagesResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // A reply without "homePage", or a page without "id", throws JSONException.
        final JSONObject lJson = pResponse.getJSONObject("homePage");
        final HomePage lHomePage = new HomePage();
        lHomePage.setId(lJson.getLong("id"));
        lHomePage.setHeaderImageURL(lJson.optString("headerImageURL", null));

        final List<Banner> lBanners = new ArrayList<Banner>();
        // Banners are optional: a missing array gives an empty list.
        final JSONArray lArray = lJson.optJSONArray("banners");
        for (int i = 0; lArray != null && i < lArray.length(); i++)
        {
            final JSONObject lBannerJson = lArray.getJSONObject(i);
            final Banner lBanner = new Banner();
            lBanner.setId(lBannerJson.getLong("id"));
            lBanner.setHomePageId(lHomePage.getId());
            lBanner.setTitle(lBannerJson.optString("title", null));
            lBanner.setImage(lBannerJson.optString("image", null));
            lBanner.setLink(lBannerJson.optString("link", null));
            // A banner without sortOrder takes its array index, so the third such entry gets 2.
            lBanner.setSortOrder(lBannerJson.optInt("sortOrder", i));
            lBanners.add(lBanner);
        }
        // The venue id is read back from the request data rather than the reply, so it matches
        // what was asked for.
        return new HomePagesResponse(Long.parseLong(getData().get("venueId").toString()), lHomePage.getHeaderImageURL(), lJson.optString("title", null), lBanners, lHomePage);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_HOME;
    }
}
