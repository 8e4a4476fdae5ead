// Stand-in for the Google Mobile Ads SDK: an empty banner view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd " + adUnitId + " " + adSize + ": no ad service, nothing loaded");
    }

    /**
     * Empty here; in the SDK these resume, pause and release the ad.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
