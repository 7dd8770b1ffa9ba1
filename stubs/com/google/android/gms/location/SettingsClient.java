// Stand-in for Google Play services' location settings (see README): the check succeeds when the
// platform's GPS provider is on, and fails otherwise.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return Tasks.forResult(null);
        return Tasks.forException(new IllegalStateException("the GPS location provider is off"));
    }
}
