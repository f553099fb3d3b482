// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): loadAd makes it loaded at
// once; show() shows nothing, tells the listener that the ad closed and leaves it unloaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Synchronous here; the real SDK loads asynchronously.
        mLoaded = true;
        if (mListener != null) mListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        if (mListener != null) mListener.onAdClosed();
    }
}
