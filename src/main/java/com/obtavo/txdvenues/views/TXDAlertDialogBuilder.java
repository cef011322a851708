package com.obtavo.txdvenues.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixvonor.data.Venue;

import java.util.List;

/**
 * The app's alert builder. It creates its dialog once: the styler (StyleHelper.styleAlert) creates
 * and styles it, and the caller's later create() returns that same styled dialog.
 */
public class TXDAlertDialogBuilder extends AlertDialog.Builder {

    private AlertDialog mDialog;

    public TXDAlertDialogBuilder(final Context pContext) {
        super(pContext);
    }

    @Override
    public AlertDialog create() {
        if (mDialog == null) {
            mDialog = super.create();
        }
        return mDialog;
    }

    /**
     * Puts venues on a map.
     */
    public static final class Location {

        private static final int MAP_BOUNDS_PADDING = 100;

        private Location() {
        }

        public interface IOnConfigureMapCallback {
            void onVenueMarkerAdded(Venue pVenue, Marker pMarker);
        }

        /**
         * Adds a marker for every venue that has a location (with the given icon, or the map's
         * default; titled with the venue name when asked) and reports each to the callback. When
         * asked, the camera is fitted to the markers (and the user's location), animated or not,
         * and the my-location layer is shown where location permission is granted. Without a
         * venue with a location and no user location the camera is left alone.
         */
        public static void onConfigureMap(final Activity pActivity, final GoogleMap pMap, final List<Venue> pVenues,
                                          final BitmapDescriptor pMarkerIcon, final boolean pShowTitles, final LatLng pCurrentLocation,
                                          final boolean pFitCamera, final boolean pIncludeCurrentLocation, final boolean pAnimateCamera,
                                          final boolean pShowMyLocation, final boolean pZoomControls,
                                          final IOnConfigureMapCallback pCallback) {
            final LatLngBounds.Builder lBounds = LatLngBounds.builder();
            boolean lHasPoint = false;
            for (final Venue lVenue : pVenues) {
                final LatLng lPosition = lVenue.getLocation();
                if (lPosition == null) {
                    continue;
                }
                final MarkerOptions lOptions = new MarkerOptions().position(lPosition);
                if (pMarkerIcon != null) {
                    lOptions.icon(pMarkerIcon);
                }
                if (pShowTitles) {
                    lOptions.title(lVenue.getName());
                }
                final Marker lMarker = pMap.addMarker(lOptions);
                if (pCallback != null && lMarker != null) {
                    pCallback.onVenueMarkerAdded(lVenue, lMarker);
                }
                lBounds.include(lPosition);
                lHasPoint = true;
            }
            if (pIncludeCurrentLocation && pCurrentLocation != null) {
                lBounds.include(pCurrentLocation);
                lHasPoint = true;
            }
            pMap.getUiSettings().setZoomControlsEnabled(pZoomControls);
            if (pShowMyLocation && ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                pMap.setMyLocationEnabled(true);
            }
            if (pFitCamera && lHasPoint) {
                final CameraUpdate lUpdate = CameraUpdateFactory.newLatLngBounds(lBounds.build(), MAP_BOUNDS_PADDING);
                if (pAnimateCamera) {
                    pMap.animateCamera(lUpdate);
                } else {
                    pMap.moveCamera(lUpdate);
                }
            }
        }
    }
}
