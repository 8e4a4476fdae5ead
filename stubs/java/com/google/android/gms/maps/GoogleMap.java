// Stand-in for Google Play services maps: renders nothing; it keeps the markers and the camera
// it is given and logs them under the tag "GoogleMap".
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        Log.d("GoogleMap", "addMarker " + marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        Log.d("GoogleMap", "clear");
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        Log.d("GoogleMap", "moveCamera " + cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        Log.d("GoogleMap", "setMyLocationEnabled " + enabled);
    }
}
