// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the value of a paid event.
package com.google.android.gms.ads;

public class AdValue {
}
