/*
 * Sends a form-encoded POST with HttpURLConnection and blocks the calling thread until the
 * response has been read. The body is built from the map, the headers are set, the body is
 * written, and then the status decides the outcome: a 302 posts again to the new address, a status
 * outside 2xx fails, and a 2xx returns the body text. Every outcome comes back as a TryResult
 * rather than as an exception.
 */
package com.obtavo.util;

import android.content.Context;
import android.util.Log;

import com.ixvonor.api.iOrderClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP posts to the ordering server, form-encoded like iOrderClient's requests.
 */
public final class Http {

    /** The status with which the server sends a request on to another address. */
    public static final int HTTP_REDIRECTION_CODE = HttpURLConnection.HTTP_MOVED_TEMP;

    private Http() {
    }

    /**
     * Posts each entry as a form field (objects as their JSON text) with the brand token header,
     * following a redirect. Success carries the response body; any failure an unsuccessful result.
     */
    public static TryResult<String> tryPost(final Context pContext, final String pUrl, final String pBrandToken, final Map<String, Object> pData) {
        HttpURLConnection lConnection = null;
        try {
            final StringBuilder lBody = new StringBuilder();
            for (final Map.Entry<String, Object> lEntry : pData.entrySet()) {
                // Fields are joined with & in the map's iteration order; keys and values are
                // URL-encoded as UTF-8, and each value becomes text through String.valueOf, so a
                // null value is sent as the text null.
                lBody.append(lBody.length() != 0 ? "&" : "")
                        .append(URLEncoder.encode(lEntry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(lEntry.getValue()), "UTF-8"));
            }
            lConnection = (HttpURLConnection) new URL(pUrl).openConnection();
            lConnection.setRequestMethod("POST");
            lConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            lConnection.setRequestProperty("User-Agent", iOrderClient.getUserAgent(pContext));
            lConnection.setRequestProperty(iOrderClient.API_FIELD_BRAND_TOKEN, pBrandToken);
            lConnection.setDoOutput(true);
            final OutputStreamWriter lWriter = new OutputStreamWriter(lConnection.getOutputStream(), "UTF-8");
            lWriter.write(lBody.toString());
            lWriter.close();
            // getResponseCode blocks until the server's status line arrives.
            final int lStatus = lConnection.getResponseCode();
            if (lStatus == HTTP_REDIRECTION_CODE) {
                // Only status 302 is followed: the same fields are encoded and posted again to the
                // redirected address, and that call's result is returned unchanged.
                return tryPost(pContext, iOrderClient.getRedirectedUrl(lConnection), pBrandToken, pData);
            }
            // Any other status outside 200 to 299, including 301, is logged and gives an
            // unsuccessful result with no body.
            if (lStatus < 200 || lStatus > 299) {
                Log.e("TXD/API", "POST " + pUrl + " failed with " + lStatus);
                return new TryResult<>(false, null);
            }
            final BufferedReader lReader = new BufferedReader(new InputStreamReader(lConnection.getInputStream(), "UTF-8"));
            final StringBuilder lResult = new StringBuilder();
            String lLine;
            while ((lLine = lReader.readLine()) != null) {
                // Every line gets a \n added, so the text always ends with a newline, and \r\n
                // line endings come back as \n.
                lResult.append(lLine).append('\n');
            }
            lReader.close();
            return new TryResult<>(true, lResult.toString());
        } catch (Exception e) {
            Log.e("TXD/API", "POST " + pUrl + " failed: " + e);
            return new TryResult<>(false, null);
        } finally {
            // The connection is released on every path, including after a redirected call has
            // returned.
            if (lConnection != null) {
                lConnection.disconnect();
            }
        }
    }
}
