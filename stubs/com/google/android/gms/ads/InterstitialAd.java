// Stand-in for AdMob's full-screen ad (an ad service, not served): the app only declares one.
package com.google.android.gms.ads;

public class InterstitialAd {
}
