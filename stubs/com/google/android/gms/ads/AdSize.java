// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner size.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
