/*
 * Shows the terms page in a WebView. The page is fetched by posting a form body with a JSON
 * request, made of the stored credentials plus the terms method name, to the API base URL. While a
 * page loads, a progress dialog that the user cannot dismiss covers the screen. The WebViewClient
 * and the activity share that dialog through mLoadingDialog, so onDestroy can close it.
 */
package com.obtavo.txdvenues;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.obtavo.model.Accessor;
import com.alnomex.stylehelper.StyleHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class TermsActivity extends BaseActivity {

    protected WebView myWebView ;

    /**
     * Holds the dialog most recently shown by the WebViewClient, so onDestroy can dismiss it if
     * the screen closes while it is still open.
     */
    private ProgressDialog mLoadingDialog;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_terms);
        
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        setBarTitle("Term & Conditions");

        myWebView = (WebView) $(R.id.termsWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        
        // Remote debugging of the WebView content is turned on only in debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
        	
        	WebView.setWebContentsDebuggingEnabled(true);
        }

        // Set the WebViewClient
        myWebView.setWebViewClient(new WebViewClient() {

			// Kept across loads, so the start, error and finish callbacks all work on the same
			// dialog.
			ProgressDialog mDialog;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Enable Loading Dialog
				if (mDialog == null || mDialog != null && !mDialog.isShowing()) {
					mDialog = new ProgressDialog(TermsActivity.this, R.style.AppCompatAlertDialogStyle);
					StyleHelper.getInstance().setStyledProgressDialog(TermsActivity.this, mDialog);
					mDialog.setTitle("Loading ...");
					// The dialog cannot be dismissed by the user. It closes on error, on page finish
					// or when the screen is destroyed.
					mDialog.setCancelable(false);
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.show();
					mLoadingDialog = mDialog;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				// Stops the load and closes the dialog. Without this, a failed load would leave a
				// dialog the user cannot close.
				view.stopLoading();

				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				if (mDialog != null) {
					mDialog.dismiss();
				}
				
				super.onPageFinished(view, url);
			}
        });

        // Load a web page
        final String lBaseUrl = Accessor.getCurrent().getAPIUrl();
        final String lTerms = getResources().getString(R.string.settings_api_method_terms);
        
        try {
        
            final HashMap<String, JSONObject> lBody = new HashMap<>();
            // The credentials come from Accessor, and the terms method name from resources is
            // added to them.
            final JSONObject lParameters = Accessor.getCurrent().createJSONRequestCredentials();
            lParameters.put("method", lTerms);
            
            final JSONObject lRequest = new JSONObject();
            lRequest.put("request", lParameters);
            
            lBody.put("request", lRequest);
        
            
            // The body is the literal text "request=" followed by the URL-encoded JSON, e.g.
            // request={"request":{...,"method":...}}.
            final String lPostData = String.format("request=%s", URLEncoder.encode(lRequest.toString(), "UTF-8"));

            // URL-encoding leaves only ASCII characters, so the default charset used by getBytes
            // does not change the posted body.
            myWebView.postUrl(lBaseUrl, lPostData.getBytes());
            
        } catch (Exception e) {}
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog only if it is still showing when the activity is destroyed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        
        // The toolbar's up arrow just closes this screen.
        if (pItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        
        return super.onOptionsItemSelected(pItem);
    }
}
