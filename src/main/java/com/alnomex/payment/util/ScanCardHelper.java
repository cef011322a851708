/*
 * Handles card scanning with card.io: checks whether the device can scan, obtains the camera
 * permission, and starts the scan screen for a result. withCameraPermissions should run before
 * onScanCard, which starts the scanner without checking the permission itself. The caller's
 * activity receives the scan under the request code it passed.
 */
package com.alnomex.payment.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtavo.txdvenues.CoreActivity;

import io.card.payment.CardIOActivity;

/**
 * Card scanning with card.io: the camera permission, and the scan screen, whose result carries
 * an io.card.payment.CreditCard under CardIOActivity.EXTRA_SCAN_RESULT.
 */
public final class ScanCardHelper {

    /**
     * Request code for the permission dialog. The result is delivered to the activity, and nothing
     * here listens for it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 711;

    /**
     * Override the granted case to start the scan. It does nothing by default, while the denied
     * case shows a long toast.
     */
    public static class WithCameraPermissions {
        public void onCameraPermissionsGranted(Context context) {
        }

        public void onCameraPermissionsDenied(Context context) {
            Toast.makeText(context, "Camera access is needed to scan a card.", Toast.LENGTH_LONG).show();
        }
    }

    private ScanCardHelper() {
    }

    /**
     * Granted: the callback runs now. Refused before: it is told so. Never asked: the permission
     * is requested, and the next tap on scan finds it granted.
     */
    public static void withCameraPermissions(CoreActivity activity, WithCameraPermissions callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onCameraPermissionsGranted(activity);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            callback.onCameraPermissionsDenied(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public static void onScanCard(CoreActivity activity, int requestCode, boolean requireCvv, boolean requirePostalCode, boolean requireExpiry) {
        Intent intent = new Intent(activity, CardIOActivity.class);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, requireExpiry);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, requireCvv);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, requirePostalCode);
        // The scan screen offers no typed entry, so a result comes only from the camera.
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean canShowCameraScanView(AppCompatActivity activity) {
        // True only when the device has some camera and card.io can read cards with it.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && CardIOActivity.canReadCardWithCamera();
    }
}
