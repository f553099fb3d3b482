// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the type alone.
package com.facebook.ads;

public class InterstitialAd {
}
