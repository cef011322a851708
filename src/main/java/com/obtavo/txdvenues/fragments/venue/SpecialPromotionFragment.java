/*
 * Shows the web page named in the fragment arguments inside a WebView with JavaScript and DOM
 * storage enabled. Argument flags decide whether load runs once in onCreateView or on every
 * onResume, and whether the cache is bypassed. An optional serializable decorator adjusts the
 * WebView before loading, and JavaScript calls run after each page finishes. load either posts the
 * current request credentials as a form field or issues a plain GET, and may start a timeout that
 * stops loading and shows the error view unless onPageFinished has set mLoaded first. Every
 * failure path goes through onLoadFailed, whose Retry button calls load again.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvonor.data.Venue;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.fragments.BaseFragment;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import org.json.JSONObject;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A web page shown inside the venue screen (iorder://menu/special?url=...): with
 * shouldPostDetails=1 the app's request credentials are posted to it; after loading, the given
 * JavaScript functions are called with their arguments.
 */
public class SpecialPromotionFragment extends BaseFragment {

    /**
     * Adjusts the page's WebView before it loads, e.g. with a JavaScript interface.
     */
    public interface IDecorator extends Serializable {
        void onDecorate(WebView pWebView);
    }

    private WebView mWebView;
    private ProgressBar mProgress;
    private RelativeLayout mEmptyView;
    /**
     * Main-thread handler for the timeout; onDestroy removes its callbacks so a pending timeout
     * cannot run after the fragment is destroyed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set false at the start of each load and true in onPageFinished; the timeout checks it to
     * tell whether the page arrived in time.
     */
    private boolean mLoaded = false;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View lView = pInflater.inflate(R.layout.fragment_special_promotion, pContainer, false);
        mWebView = lView.findViewById(R.id.wv_special);
        mProgress = lView.findViewById(R.id.progressBar);
        mEmptyView = lView.findViewById(R.id.rl_emptyView);
        // Missing arguments are read as an empty bundle, so every flag reads false and the URL
        // reads null.
        final Bundle lArguments = getArguments() != null ? getArguments() : new Bundle();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (lArguments.getBoolean("INTENTKEY_REQUEST_WITHOUT_CACHE")) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView pView, String pUrl, Bitmap pFavicon) {
                super.onPageStarted(pView, pUrl, pFavicon);
                mProgress.setVisibility(lArguments.getBoolean("INTENTKEY_SUPPRESS_LOADING_DIALOG") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView pView, String pUrl) {
                super.onPageFinished(pView, pUrl);
                mLoaded = true;
                mProgress.setVisibility(View.GONE);
                ArrayList<String> lFunctions = lArguments.getStringArrayList("INTENTKEY_JS_FUNCTION_DECLARATION_ARR");
                ArrayList<String> lCallArguments = lArguments.getStringArrayList("INTENTKEY_JS_ARGUMENTS_ARR");
                // Functions and arguments are paired by index, e.g. functions [init] with
                // arguments ["'a', 2"] evaluate init('a', 2); if either list is missing, nothing
                // is called.
                for (int i = 0; lFunctions != null && lCallArguments != null && i < lFunctions.size(); i++) {
                    pView.evaluateJavascript(String.format("%s(%s);", lFunctions.get(i), lCallArguments.get(i)), null);
                }
            }

            @Override
            public void onReceivedError(WebView pView, int pErrorCode, String pDescription, String pFailingUrl) {
                onLoadFailed(pDescription);
            }
        });
        // The decorator runs before any load, so whatever it adds to the WebView is in place for
        // the first page.
        IDecorator lDecorator = (IDecorator) lArguments.getSerializable("INTENTKEY_SPECIALPROMO_DECORATOR");
        if (lDecorator != null) {
            lDecorator.onDecorate(mWebView);
        }
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(mEmptyView, true);
        // With this flag set, loading moves to onResume and repeats each time the screen is shown;
        // otherwise the page loads once here.
        if (!lArguments.getBoolean("INTENTKEY_DISABLE_LOAD_WEBVIEW_ONRESUME")) {
            load();
        }
        return lView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle lArguments = getArguments() != null ? getArguments() : new Bundle();
        String lTitle = lArguments.getString("INTENTKEY_SPECIALPROMO_TITLE", "");
        Venue lVenue = getAccessor().getCurrentVenue();
        // With the flag and a current venue, the given title, or the venue name when the title is
        // empty, goes through setBarTitleWithVenueAddress; otherwise the plain title is used.
        if (lArguments.getBoolean("INTENTKEY_SHOW_VENUE_NAME_IN_TITLE") && lVenue != null) {
            setBarTitleWithVenueAddress(lTitle.isEmpty() ? lVenue.getName() : lTitle);
        } else {
            setBarTitle(lTitle);
        }
        if (lArguments.getBoolean("INTENTKEY_DISABLE_LOAD_WEBVIEW_ONRESUME")) {
            load();
        }
    }

    /**
     * Loads the page, posting the request credentials when the link asks for them, and shows the
     * error view when it has not loaded within the request timeout.
     */
    private void load() {
        Bundle lArguments = getArguments() != null ? getArguments() : new Bundle();
        String lUrl = lArguments.getString("INTENTKEY_SPECIALPROMO_WEBVIEW_URL");
        if (lUrl == null) {
            onLoadFailed("This page has no address.");
            return;
        }
        mLoaded = false;
        mEmptyView.setVisibility(View.GONE);
        // The raw link is parsed only for its shouldPostDetails query parameter; a
        // non-hierarchical request has no query to read and gets a GET.
        Uri lRequest = Uri.parse(lArguments.getString("INTENTKEY_RAW_REQUEST", ""));
        if (lRequest.isHierarchical() && "1".equals(lRequest.getQueryParameter("shouldPostDetails"))) {
            try {
                // The body is a single form field, request, holding the URL-encoded JSON
                // {"request": credentials}.
                JSONObject lBody = new JSONObject().put("request", Accessor.getCurrent().createJSONRequestCredentials());
                mWebView.postUrl(lUrl, ("request=" + URLEncoder.encode(lBody.toString(), "UTF-8")).getBytes("UTF-8"));
            } catch (Exception e) {
                // Any failure while building or encoding the body shows the error view without
                // sending a request; the timeout below may still be scheduled.
                onLoadFailed(e.getMessage());
            }
        } else {
            mWebView.loadUrl(lUrl);
        }
        // Without the timeout key no timer is started; the value is passed to postDelayed, so it
        // is in milliseconds.
        if (lArguments.containsKey("INTENTKEY_REQUEST_TIMEOUT")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isAdded keeps the timeout from touching views once the fragment is no longer
                    // attached to its activity.
                    if (!mLoaded && isAdded()) {
                        mWebView.stopLoading();
                        onLoadFailed("The request has timed out.");
                    }
                }
            }, lArguments.getLong("INTENTKEY_REQUEST_TIMEOUT"));
        }
    }

    /**
     * Shows the error view with a Retry button; load hides it again before starting the next
     * request.
     */
    private void onLoadFailed(String pMessage) {
        mProgress.setVisibility(View.GONE);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, "Unable to load this page", pMessage,
                "Retry", R.drawable.empty_error_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                }, null, false);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
