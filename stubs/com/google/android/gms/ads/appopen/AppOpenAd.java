// Stand-in for the ad SDK's app-open ad (the ad service is not served here): load hands a plain
// ad to the callback on the main thread, and show opens it as a dialog saying "Ad" over the
// activity.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            final AppOpenAdLoadCallback callback) {
        // Always loads, unlike the SDK, which can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void show(Activity activity) {
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setPadding(96, 96, 96, 96);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
