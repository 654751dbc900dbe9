// Stand-in for the ad SDK's banner size (the ad service is not served here): the given width in
// dp and a standard banner height of 50 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed height, unlike the SDK's adaptive height.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
