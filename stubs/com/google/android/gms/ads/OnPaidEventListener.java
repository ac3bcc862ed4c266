// Stand-in for the Google Mobile Ads SDK, which no registry here serves: paid event listener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
