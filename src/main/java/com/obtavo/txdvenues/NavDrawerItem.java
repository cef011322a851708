package com.obtavo.txdvenues;

import android.net.Uri;

import com.ixvonor.data.RearMenuItem;

/**
 * A row of the venue drawer: a section header, or an entry opening an iorder:// (or web) link.
 */
public class NavDrawerItem {

    private final Uri mMenuItemURL;
    private final String mTitle;
    private final int mIcon;
    private final boolean mIsSectionHeader;

    public NavDrawerItem(Uri pMenuItemURL, String pTitle, int pIcon) {
        mMenuItemURL = pMenuItemURL;
        mTitle = pTitle;
        mIcon = pIcon;
        mIsSectionHeader = false;
    }

    public NavDrawerItem(Uri pMenuItemURL, String pTitle, boolean pIsSectionHeader) {
        mMenuItemURL = pMenuItemURL;
        mTitle = pTitle;
        mIcon = -1;
        mIsSectionHeader = pIsSectionHeader;
    }

    /**
     * A venue's own entry; "$venueName" in its title is replaced with the venue's name.
     */
    public NavDrawerItem(RearMenuItem pRearMenuItem, String pVenueName) {
        this(Uri.parse(pRearMenuItem.getUrl()), pRearMenuItem.getTitle() != null ? pRearMenuItem.getTitle().replace("$venueName", pVenueName) : pVenueName, -1);
    }

    public Uri getMenuItemURL() {
        return mMenuItemURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    /**
     * @return The icon of a web-hosted entry, from its link's "icon" query parameter.
     */
    public String getIconURL() {
        return mMenuItemURL != null && mMenuItemURL.isHierarchical() ? mMenuItemURL.getQueryParameter("icon") : null;
    }

    public boolean getIsSectionHeader() {
        return mIsSectionHeader;
    }

    /**
     * @return True when the link asks for a signed-in user (requiresLogin=true).
     */
    public boolean getRequiresLogin() {
        return mMenuItemURL != null && mMenuItemURL.isHierarchical() && mMenuItemURL.getBooleanQueryParameter("requiresLogin", false);
    }
}
