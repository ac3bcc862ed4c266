// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the AdMob mediation adapter, used only for its class.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
