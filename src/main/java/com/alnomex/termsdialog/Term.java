/*
 * Immutable description of a terms document awaiting acceptance. Its code and version are what
 * TermsHelper sends back on acceptance; the title is used in the prompt, and the URL, which may be
 * empty, opens the full text.
 */
package com.alnomex.termsdialog;

/**
 * A version of terms the signed-in user has still to accept.
 */
public class Term {

    private final String mTermCode;
    private final int mTermVersion;
    private final String mTitle;
    private final String mUrl;

    public Term(String pTermCode, int pTermVersion, String pTitle, String pUrl) {
        mTermCode = pTermCode;
        mTermVersion = pTermVersion;
        mTitle = pTitle;
        mUrl = pUrl;
    }

    public String getTermCode() {
        return mTermCode;
    }

    public int getTermVersion() {
        return mTermVersion;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
