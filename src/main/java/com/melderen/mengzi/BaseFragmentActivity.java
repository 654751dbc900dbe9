/*
 * Base for the app's screens: it keeps day or night colours applied and drives the lifecycle of an
 * optional banner ad. onCreate registers a receiver whose broadcast reruns checkReadMode, and
 * builds a progress dialog. onResume reruns checkReadMode and resumes the ad, showing or hiding it
 * by the pro state. Subclasses assign titleText and, if they want an ad, create mAdView before
 * calling loadBanner. mAdView is null-checked before each use here except in loadBanner.
 */
package com.melderen.mengzi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.db.MySPEdit;
import com.jaeger.library.StatusBarUtil;

public class BaseFragmentActivity extends FragmentActivity {
    private Receiver receiver;
    protected TextView titleText;
    protected AdView mAdView;
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        registerReceiver(receiver, filter);

        pDialog = new ProgressDialog(this);
        pDialog.setTitle(R.string.hint);
        pDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Subclasses override this to colour their own layouts, calling super first. With titleText
     * null, neither the title nor the status bar is touched.
     */
    protected void checkReadMode() {
        if (titleText != null) {
            boolean isDayMode = MySPEdit.getInstance(this).getIsDayMode();
            if (isDayMode) {
                titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_bg));
            } else {
                titleText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.bg_color_black));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkReadMode();
        // mAdView exists only if the subclass created it in onCreate. The pro state is read again
        // on every resume, so the ad is hidden once the pro state turns on.
        if (mAdView != null) {
            mAdView.resume();
            if (MySPEdit.getInstance(this).getProState()) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires mAdView to be non-null. The adaptive size is set on the view before loadAd starts
     * the request.
     */
    protected void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp: for example, 1080 px at density 3.0 gives 360. The cast drops any
        // fraction.
        int adWidth = (int)(widthPixels / density);

        // Get the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onPause() {
        // Pausing the ad before super.onPause mirrors resuming it after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch only logs it,
            // so the ad is still destroyed afterwards.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * As an inner class it calls the subclass override of checkReadMode. The filtered action only
     * triggers a colour refresh here.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.melderen.change.font.size".equals(action)) {
                checkReadMode();
            }
        }
    }
}
