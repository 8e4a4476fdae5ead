/*
 * Asks the platform LocationManager for a single location fix and turns it into a plain latitude
 * and longitude model for a callback. The caller builds a GPSTool with a context and a listener,
 * then calls connectGps. The fix arrives later on the main looper, through an anonymous platform
 * listener that copies the coordinates into a new LocationModel. Each connectGps call makes a new
 * single request.
 */
package tool;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks Android's location service for one fix and hands it to the listener on the main thread.
 */
public class GPSTool {
    public interface LocationListener {
        void onLocationListener(LocationModel location);
    }

    public static class LocationModel {
        public double lat;
        public double lng;
    }

    private final Context mContext;
    private final LocationListener listener;

    public GPSTool(Context context, LocationListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Uses GPS when it is on, else the network provider. Without a location permission it only
     * logs.
     */
    public void connectGps() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS is used only when it is enabled; otherwise the network provider is picked without
        // checking its own state.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestSingleUpdate(provider, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationModel model = new LocationModel();
                    model.lat = location.getLatitude();
                    model.lng = location.getLongitude();
                    // The listener comes from the constructor, so a null one passed there fails
                    // only here, when the fix arrives.
                    listener.onLocationListener(model);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            LogFile.w("location", "no location permission: " + e);
        }
    }
}
