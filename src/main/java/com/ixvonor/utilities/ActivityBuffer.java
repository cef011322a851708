package com.ixvonor.utilities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work that needs a fragment's activity: on the activity's UI thread while one is attached,
 * otherwise held back until the fragment is attached again (onAttach / onDetach).
 */
public final class ActivityBuffer {

	public interface IRunnable {
		void run(Activity pActivity);
	}

	private Activity mActivity;
	private final List<IRunnable> mPending = new ArrayList<>();

	public synchronized void onAttach(final Activity pActivity) {
		mActivity = pActivity;
		for (final IRunnable lRunnable : mPending) {
			post(pActivity, lRunnable);
		}
		mPending.clear();
	}

	public synchronized void onDetach() {
		mActivity = null;
	}

	public synchronized void safely(final IRunnable pRunnable) {
		if (mActivity != null && !mActivity.isFinishing()) {
			post(mActivity, pRunnable);
		} else {
			mPending.add(pRunnable);
		}
	}

	private static void post(final Activity pActivity, final IRunnable pRunnable) {
		pActivity.runOnUiThread(() -> pRunnable.run(pActivity));
	}
}
