/*
 * Keeps at most one loaded app-open ad and, on each activity start, either shows it or asks for
 * one. Loading is asynchronous, so an ad fetched on one start is only shown on a later start.
 */
package com.selreto.quickvoicerecorder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.AppOpenAdCallback;

/**
 * Loads an app-open ad and shows it when an activity of the app comes to the foreground, unless
 * one is already showing. AppOpenAdCallback clears the shown ad and fetches the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every manager shares it and tests can read it. While it is true,
     * onActivityStarted skips showing and only calls fetchAd.
     */
    public static boolean isShowingAd = false;
    /**
     * Stays null until onAdLoaded stores a result.
     */
    public AppOpenAd appOpenAd;
    public final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
        // From here on, every activity start in the app reaches onActivityStarted.
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // An ad already held is kept, not replaced.
        if (appOpenAd != null) {
            return;
        }
        // Only success is handled here. A failed load leaves appOpenAd null, and the next activity
        // start calls fetchAd again.
        AppOpenAd.load(application, application.getString(R.string.app_ad_unit_id_for_appOpenId),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isShowingAd && appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            appOpenAd.show(activity);
        } else {
            fetchAd();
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
