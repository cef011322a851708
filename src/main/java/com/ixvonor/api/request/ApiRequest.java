package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One API call: its method name, the data sent with it, and how its reply is read, first from the
 * raw text into X, then with the client into the result T.
 */
public abstract class ApiRequest<T, V extends iOrderClient<?>, X>
{
    private final Map<String, Object> mData;

    protected ApiRequest(final Map<String, Object> pData)
    {
        mData = pData;
    }

    public final Map<String, Object> getData()
    {
        return mData;
    }

    public abstract String getMethod();

    public boolean isTransmitEmailAddress()
    {
        return true;
    }

    public boolean isTransmitUserToken()
    {
        return true;
    }

    public boolean isDefinePlatform()
    {
        return true;
    }

    /**
     * A reply the generic handler took for a success may still be an error for this request.
     */
    public ApiError getError(final JSONObject pJson) throws JSONException
    {
        return null;
    }

    public abstract X interpret(String pRaw) throws JSONException;

    public abstract T interpret(iOrderClient<?> pClient, X pParsed) throws JSONException;

    /**
     * A request whose reply is one JSON object. It extends the raw type so that it fits any
     * client's invoke.
     */
    @SuppressWarnings("rawtypes")
    public static abstract class Obj<T, C> extends ApiRequest
    {
        protected Obj(final Map<String, Object> pData)
        {
            super(pData);
        }

        @Override
        public final JSONObject interpret(final String pRaw) throws JSONException
        {
            return new JSONObject(pRaw);
        }

        @Override
        public final Object interpret(final iOrderClient pClient, final Object pParsed) throws JSONException
        {
            return interpret((iOrderClient<?>) pClient, (JSONObject) pParsed);
        }

        public abstract T interpret(iOrderClient<?> pClient, JSONObject pJson) throws JSONException;
    }
}
