// Stand-in for the Google Mobile Ads SDK: an empty native ad view, inflated from a layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("NativeExpressAdView", "loadAd: no ad service, nothing loaded");
    }
}
