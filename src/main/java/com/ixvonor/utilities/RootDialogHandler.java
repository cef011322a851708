package com.ixvonor.utilities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the app's dialogs on their activity, only while that activity is still running, and keeps
 * track of those showing so they can be closed together.
 */
public final class RootDialogHandler {

	private static final RootDialogHandler SINGLETON = new RootDialogHandler();

	private final List<Dialog> mShowing = new ArrayList<>();

	private RootDialogHandler() {
	}

	public static RootDialogHandler getSingleton() {
		return SINGLETON;
	}

	/** Shows the dialog, unless its activity is finishing or gone. */
	public void show(final CoreActivity pActivity, final Dialog pDialog) {
		show(pActivity, pDialog, null);
	}

	private synchronized void show(final CoreActivity pActivity, final Dialog pDialog, final DialogInterface.OnDismissListener pAfter) {
		if (pActivity == null || pActivity.isFinishing() || pActivity.isDestroyed()) {
			return;
		}
		for (final Dialog lDialog : new ArrayList<>(mShowing)) {
			if (!lDialog.isShowing()) {
				mShowing.remove(lDialog);
			}
		}
		mShowing.add(pDialog);
		if (pAfter != null) {
			pDialog.setOnDismissListener(pAfter);
		}
		pDialog.show();
	}

	private static boolean isButton(final int pWhich) {
		return pWhich == DialogInterface.BUTTON_POSITIVE || pWhich == DialogInterface.BUTTON_NEGATIVE || pWhich == DialogInterface.BUTTON_NEUTRAL;
	}

	/**
	 * Builds the dialog with the given buttons (text and listener per DialogInterface.BUTTON_*) and
	 * shows it. An entry under any other key is no button: its listener runs, with that key, once
	 * the dialog has closed.
	 */
	public void show(final CoreActivity pActivity, final TXDAlertDialogBuilder pBuilder,
					 final Map<Integer, Pair<String, DialogInterface.OnClickListener>> pButtons) {
		final AlertDialog lDialog = pBuilder.create();
		for (final Map.Entry<Integer, Pair<String, DialogInterface.OnClickListener>> lButton : pButtons.entrySet()) {
			if (isButton(lButton.getKey())) {
				lDialog.setButton(lButton.getKey(), lButton.getValue().first, lButton.getValue().second);
			}
		}
		show(pActivity, lDialog, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface pDialogInterface) {
				for (final Map.Entry<Integer, Pair<String, DialogInterface.OnClickListener>> lButton : pButtons.entrySet()) {
					if (!isButton(lButton.getKey()) && lButton.getValue().second != null) {
						lButton.getValue().second.onClick(pDialogInterface, lButton.getKey());
					}
				}
			}
		});
	}

	/** Closes every alert showing; progress dialogs stay. */
	public synchronized void dismissAllAlertDialogs() {
		for (final Dialog lDialog : new ArrayList<>(mShowing)) {
			if (!(lDialog instanceof ProgressDialog)) {
				lDialog.dismiss();
				mShowing.remove(lDialog);
			}
		}
	}
}
