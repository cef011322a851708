package com.obtavo;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.ApiError;

/**
 * The transport errors the app raises itself, with the texts of {@link APIErrorHandler}.
 */
public final class APIError {

	private APIError() {
	}

	/** The time-out error; its message keeps the %s for the caller's object name. */
	public static ApiError connectionTimedOutApiError() {
		return APIErrorHandler.API_ERROR_MAP.get(APIErrorHandler.API_ERROR_TIME_OUT);
	}

	public static ApiError noInternetConnectionError() {
		return APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_NO_CONNECTION, APIErrorHandler.DEFAULT_OBJECT_NAME);
	}
}
