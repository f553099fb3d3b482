// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the one size the app names.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
