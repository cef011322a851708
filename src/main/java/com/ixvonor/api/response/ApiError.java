/*
 * Holds an error whose fields are fixed at construction, apart from the menu id, which is set
 * afterwards. The shorter constructors chain to the full one. They default the ingredient and
 * display ids to 0 and the missing-field array to null.
 */
package com.ixvonor.api.response;

import org.json.JSONArray;

/**
 * An error from the API or the transport: a code (the server's error code, or the HTTP status),
 * a title and a message. Product errors also carry the ingredient, display record and menu ids.
 */
public final class ApiError
{
    private final int mHttpCode;
    private final String mTitle;
    private final String mMessage;
    private final long mIngredientId;
    private final long mDisplayId;
    /**
     * Null unless the six-argument constructor was given an array, so readers must check for null
     * first.
     */
    private final JSONArray mMissingRequiredFields;
    /**
     * Not final and set by no constructor, so it reads 0 until setMenuId is called.
     */
    private long mMenuId;

    public ApiError(final int pHttpCode, final String pTitle, final String pMessage)
    {
        // A plain error carries no product context: both ids are 0.
        this(pHttpCode, pTitle, pMessage, 0, 0);
    }

    public ApiError(final int pHttpCode, final String pTitle, final String pMessage, final long pIngredientId, final long pDisplayId)
    {
        this(pHttpCode, pTitle, pMessage, pIngredientId, pDisplayId, null);
    }

    public ApiError(final int pHttpCode, final String pTitle, final String pMessage, final long pIngredientId, final long pDisplayId, final JSONArray pMissingRequiredFields)
    {
        mHttpCode = pHttpCode;
        mTitle = pTitle;
        mMessage = pMessage;
        mIngredientId = pIngredientId;
        mDisplayId = pDisplayId;
        mMissingRequiredFields = pMissingRequiredFields;
    }

    public final int getHttpCode()
    {
        return mHttpCode;
    }

    public final String getTitle()
    {
        return mTitle;
    }

    public final String getMessage()
    {
        return mMessage;
    }

    public final long getIngredientId()
    {
        return mIngredientId;
    }

    public final long getDisplayId()
    {
        return mDisplayId;
    }

    public final long getMenuId()
    {
        return mMenuId;
    }

    public final void setMenuId(final long pMenuId)
    {
        mMenuId = pMenuId;
    }

    /**
     * Returns the stored array itself, so a caller's edits show through this error.
     */
    public final JSONArray getMissingRequiredFields()
    {
        return mMissingRequiredFields;
    }
}
