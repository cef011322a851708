package com.ixvonor.utilities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.obtavo.txdvenues.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the user to prove who they are before a saved card is used: by fingerprint where the
 * device has one enrolled, otherwise by the device's own lock screen (PIN, pattern or password).
 */
public class PasswordAbstraction {

	public interface IAuthenticationListener {
		/** The methods that succeeded (empty when none did), and whether the user was authenticated. */
		void onAuthenticationResult(List<String> pResults, boolean pSuccess);
	}

	private static final String KEY_FINGERPRINT = "fingerprint";

	private final CoreActivity mActivity;

	public PasswordAbstraction(final CoreActivity pActivity) {
		mActivity = pActivity;
	}

	/** Whether the device is protected by a lock screen, so that it can vouch for the user. */
	public static boolean isDeviceSecure(final Context pContext) {
		final KeyguardManager lKeyguard = (KeyguardManager) pContext.getSystemService(Context.KEYGUARD_SERVICE);
		return lKeyguard != null && lKeyguard.isDeviceSecure();
	}

	/** Fingerprint when available, else the lock screen. */
	public void auth(final String pTitle, final String pMessage, final IAuthenticationListener pListener) {
		if (Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered()) {
			Reprint.authenticate(new AuthenticationListener() {
				@Override
				public void onSuccess(final int pModuleTag) {
					pListener.onAuthenticationResult(Collections.singletonList(KEY_FINGERPRINT), true);
				}

				@Override
				public void onFailure(final AuthenticationFailureReason pReason, final boolean pFatal, final CharSequence pMessage, final int pModuleTag, final int pErrorCode) {
					if (pFatal) {
						pListener.onAuthenticationResult(new ArrayList<>(), false);
					}
				}
			});
		} else {
			onAuthenticateWithKeyGuard(Collections.singletonList("keyguard"), pTitle, pMessage, pListener);
		}
	}

	/**
	 * Shows the lock screen; on success the listener gets the given codes, otherwise an empty list.
	 */
	public void onAuthenticateWithKeyGuard(final List<String> pCodes, final String pTitle, final String pMessage, final IAuthenticationListener pListener) {
		final KeyguardManager lKeyguard = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
		final Intent lIntent = lKeyguard != null ? lKeyguard.createConfirmDeviceCredentialIntent(pTitle, pMessage) : null;
		if (lIntent == null) {
			pListener.onAuthenticationResult(new ArrayList<>(), false);
			return;
		}
		final ActivityResultLauncher<Intent>[] lLauncher = new ActivityResultLauncher[1];
		lLauncher[0] = mActivity.getActivityResultRegistry().register("PasswordAbstraction/" + System.nanoTime(),
				new ActivityResultContracts.StartActivityForResult(), pResult -> {
					lLauncher[0].unregister();
					final boolean lSuccess = pResult.getResultCode() == Activity.RESULT_OK;
					pListener.onAuthenticationResult(lSuccess ? new ArrayList<>(pCodes) : new ArrayList<>(), lSuccess);
				});
		lLauncher[0].launch(lIntent);
	}
}
