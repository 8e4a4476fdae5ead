// Stand-in for Google Play services maps: one marker; it logs each change under "GoogleMap".
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {
    private final LatLng position;
    private final String title;
    private String snippet;
    private boolean visible = true;
    private Object tag;

    /**
     * Drops the options' icon, and position and title stay fixed; the library's marker draws its
     * icon and has setPosition and setTitle.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        Log.d("GoogleMap", "setSnippet " + this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        Log.d("GoogleMap", "setVisible " + this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        Log.d("GoogleMap", "showInfoWindow " + title);
    }

    @Override
    public String toString() {
        return "'" + title + "' " + position + " snippet='" + snippet + "' visible=" + visible;
    }
}
