package com.obtavo.model.generated;

import android.content.Context;

/**
 * Holds the process-wide {@link com.obtavo.model.Accessor}: {@link #init(Context)} builds it once the
 * application starts, {@link #getCurrent()} hands it out afterwards.
 */
public abstract class Accessor {

	private static com.obtavo.model.Accessor sCurrent;

	protected final Context mContext;

	protected Accessor(final Context pContext) {
		mContext = pContext;
	}

	public static void init(final Context pContext) {
		sCurrent = new com.obtavo.model.Accessor(pContext.getApplicationContext());
	}

	public static com.obtavo.model.Accessor getCurrent() {
		return sCurrent;
	}
}
