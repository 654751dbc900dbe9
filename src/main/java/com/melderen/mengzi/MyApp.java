/*
 * Shows an app-open ad each time the whole process comes back to the foreground. onCreate
 * registers this object twice: as activity-lifecycle callbacks, which keep currentActivity
 * pointing at the most recently started activity, and as an observer of the process lifecycle,
 * whose ON_START event runs onMoveToForeground. That method loads a fresh ad unless the stored pro
 * state is set. The loaded ad is shown over whatever activity is tracked when loading finishes,
 * and it is dropped if none is.
 */
package com.melderen.mengzi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melderen.mengzi.db.MySPEdit;

/**
 * The application: when the app comes to the foreground (ON_START of the process, relayed by
 * MyApp_LifecycleAdapter) it shows an app-open ad over the activity in front, unless pro.
 */
public class MyApp extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set in onActivityStarted and cleared only when that same activity is destroyed. It can
     * therefore still point at a stopped activity. The load callback reads it when the ad arrives,
     * not when the request was made.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both registrations are needed. Without this one, currentActivity stays null and loaded
        // ads are never shown. Without the next, onMoveToForeground is never called.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (MySPEdit.getInstance(this).getProState()) {
            return;
        }
        // A new load is requested on every foreground event; no earlier ad is cached or reused.
        AppOpenAd.load(this, getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        if (currentActivity != null) {
                            ad.show(currentActivity);
                        }
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares identity so that destroying an older activity after a newer one has started
        // keeps the newer one tracked.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
