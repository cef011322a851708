package com.ixvonor.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixvonor.data.Venue;

import java.util.Map;

/**
 * Routes the links of one URI scheme to the Host named by the link's host part.
 */
public class SchemeHandler {

    /**
     * The handler of one host, e.g. iorder://menu/...; the first path segment names the action.
     */
    public interface Host {
        boolean isSupported(Context pContext, Uri pUri, Venue pVenue);

        boolean handle(Activity pActivity, Uri pUri, Bundle pBundle);
    }

    private final String mScheme;
    private final Activity mActivity;
    private final Map<String, Host> mHosts;

    protected SchemeHandler(String pScheme, Activity pActivity, Map<String, Host> pHosts) {
        mScheme = pScheme;
        mActivity = pActivity;
        mHosts = pHosts;
    }

    public final Activity getActivity() {
        return mActivity;
    }

    public final Host getHost(Uri pUri) {
        return pUri != null && mScheme.equalsIgnoreCase(pUri.getScheme()) && pUri.getHost() != null ? mHosts.get(pUri.getHost().toLowerCase()) : null;
    }

    /**
     * @return True when a host took the link.
     */
    public boolean handle(Uri pUri, Bundle pBundle) {
        Host lHost = getHost(pUri);
        return lHost != null && lHost.handle(mActivity, pUri, pBundle != null ? pBundle : new Bundle());
    }
}
