package app.chat.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.FragmentActivity;

public final class LocationTracker extends Service implements LocationListener {

    public LocationManager locationManager;
    public Location lastLocation;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public double latitude;
    public double longitude;

    /**
     * Built directly with an activity rather than started as a service; it only takes the location
     * from a one-time snapshot.
     */
    public LocationTracker( FragmentActivity activity ) {
        try {
            this.locationManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE);

            // getting GPS status
            this.gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is requested and the coordinates stay 0.0.
            if (!this.gpsEnabled && !networkEnabled) {

            } else {

                // Set whenever either provider is on, even if only GPS is enabled.
                this.networkEnabled = true;

                if (networkEnabled) {

                    try {
                        // Updates are asked for at most every 60 s or every 10 m, but
                        // onLocationChanged does nothing, so the coordinates come only from the
                        // last-known fix.
                        this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);

                        if (locationManager != null) {

                            this.lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (lastLocation != null) {

                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }

                        }
                    }catch ( SecurityException ex ){
                        ex.printStackTrace();
                    }
                }

                if (this.gpsEnabled) {

                    // GPS is used only when the network provider gave no last-known location.
                    if (this.lastLocation == null) {

                        try {
                            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);

                            if (locationManager != null) {

                                this.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (this.lastLocation != null) {

                                    this.latitude = lastLocation.getLatitude();
                                    this.longitude = lastLocation.getLongitude();

                                }
                            }
                        }catch ( SecurityException ex ){
                            ex.printStackTrace();
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
