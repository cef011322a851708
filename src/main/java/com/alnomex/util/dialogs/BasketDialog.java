/*
 * Builds the basket screen's dialogs from fixed texts plus style-dependent phrases and hands them
 * to BaseDialogHelper.openDialog. One-button dialogs either just close or report the tap through
 * IDialogSimple. Two-button dialogs go through openBaseDialog, which routes the negative button to
 * IDialog.onNeutralClicked and the positive button to onPositiveClicked. Texts that name the venue
 * read Accessor.getCurrent() at the moment the dialog is built.
 */
package com.alnomex.util.dialogs;

import android.content.DialogInterface;

import com.ixvonor.api.response.ApiError;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.BaseDialogHelper;

/**
 * Class that manages any dialogs that could be shown in the BasketActivity
 */

public class BasketDialog {

	public static void showChooseFromMenuDialog(CoreActivity activity) {

		//Go back to choose something from the menus Dialog
		String body = String.format("Please choose something from our menus before selecting a %s.", StyleHelperStyleKeys.Companion.getTableLowerCasePhrase());
		String positive = "OK";
		BaseDialogHelper.openDialog(activity, "", body, positive);
	}

	public static void showOrderIssueDialog(CoreActivity activity, final IDialogSimple listener) {

		String title = "Order Issue";
		String body = "Sorry there was an issue placing your order, please try again.";
		String positive = "Continue";
		BaseDialogHelper.openDialog(activity, title, body, positive,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onButtonClicked();
					}
				});
	}

	public static void showErrorDialog(CoreActivity activity, ApiError apiError) {

		// Title and body are taken straight from the server error, so apiError must not be null.
		String title = apiError.getTitle();
		String body = apiError.getMessage();
		String positive = "OK";
		BaseDialogHelper.openDialog(activity, title, body, positive);
	}

	public static void showTurnOnLocationDialog(CoreActivity activity, final IDialog listener) {

		// A current venue is required, since its name is placed into the title.
		String titleText = String.format("Would you like to place an order at %s?", Accessor.getCurrent().getCurrentVenue().getName());
		String bodyText = "Please turn on location services.";
		String negativeText = "Cancel";
		String positiveText = "Settings";
		// Cancel lands on onNeutralClicked and Settings on onPositiveClicked.
		openBaseDialog(activity, titleText, bodyText, listener, negativeText, positiveText);
	}

	/**
	 * Clear Basket goes to onNeutralClicked and Continue to onPositiveClicked. With gift cards the
	 * body also says they were taken out of the basket.
	 */
	public static void showSessionExpiredDialog(BaseActivity activity, final IDialog listener, boolean hasGiftCards) {

		String bodyText = "Your basket session has expired. Please continue to check your basket again before paying.";
		// With gift cards the notice is appended after a blank line, so the body becomes the
		// expiry sentence, two line breaks, then the gift card sentence using the style's plural
		// phrase.
		if (hasGiftCards) {
			bodyText += String.format("\n\nYour %s have been removed from your basket and will need to be re-added.",
					StyleHelperStyleKeys.Companion.getPluralGiftCardPhrase());
		}
		final String body = bodyText;
		// bodyText is reassigned above, so it is copied into a final local for the lambda to
		// capture. Opening through runOnUiThread lets this method be called from a non-UI thread
		// such as a network callback.
		activity.runOnUiThread(() -> openBaseDialog(activity, "Session Expired", body, listener, "Clear Basket", "Continue"));
	}

	private static void openBaseDialog(CoreActivity activity, String titleText, String bodyText,
									   final IDialog listener, String negativeText, String positiveText) {

		// The negative button text is paired with onNeutralClicked, because IDialog has no
		// negative callback.
		BaseDialogHelper.openDialog(activity, titleText, bodyText, negativeText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface pDialog, int arg1) {

				listener.onNeutralClicked();
			}
		}, positiveText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface pDialog, int arg1) {

				listener.onPositiveClicked();
			}
		}, false);
	}

	/**
	 * Used by single-button dialogs where only the one tap needs reporting.
	 */
	public interface IDialogSimple {

		void onButtonClicked();
	}

	public interface IDialog {

		void onNeutralClicked();

		void onPositiveClicked();
	}
}
