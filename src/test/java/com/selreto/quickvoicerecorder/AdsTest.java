/*
 * Checks the ad and review hooks around the recording list: one SDK start, the two banner units,
 * the app-open ad on foreground, the settings interstitial held back while recording, and review
 * and native-ad requests that get no answer. MobileAds.fillForTests decides whether ad loads are
 * filled.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.RecordingsAdapter.RecordViewHolder;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends WithRecordings {
    @After
    public void noFill() {
        // The fill switch is static, so it is reset after each test to keep one test's setting
        // from reaching the next.
        MobileAds.fillForTests = false;
    }

    AdView banner(FrameLayout container) {
        // Each container is expected to hold its banner as its first child.
        return (AdView) container.getChildAt(0);
    }

    @Test
    public void consentLetsTheAdsStartOnce() {
        assertEquals(1, MobileAds.initializations);
    }

    @Test
    public void bannersLoadOnMainAndInThePlayer() {
        AdView main = banner(activity.findViewById(R.id.ad_container));
        assertEquals(activity.getString(R.string.app_ad_unit_id_for_topItemBanneraId), main.adUnitId);
        assertEquals(AdSize.BANNER, main.adSize);
        assertNotNull(main.request);

        // Tapping a row opens the player dialog, which holds the second ad container.
        row(position("REC1.amr")).dataContainer.performClick();
        AdView player = banner(RecordViewHolder.playerDialog.findViewById(R.id.ad_container2));
        assertEquals(activity.getString(R.string.app_ad_unit_id_for_playerBannerId), player.adUnitId);
        assertEquals(AdSize.BANNER, player.adSize);
        assertNotNull(player.request);
    }

    @Test
    public void appOpenAdShowsWhenAnActivityComesToTheForeground() {
        // Loads are unfilled here, so this start leaves no ad to show.
        Host.open(MainActivity.class, null);
        assertEquals(0, AppOpenAd.shown);
        MobileAds.fillForTests = true;
        // The first start after fill finds no held ad and only fetches. The second start finds the
        // loaded ad and shows it, which is why two opens give one show.
        Host.open(MainActivity.class, null);
        Host.open(MainActivity.class, null);
        assertEquals(1, AppOpenAd.shown);
        // The shared flag must read false after the show, so later starts may show again.
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void settingsBackShowsALoadedInterstitialButNotWhileRecording() {
        MobileAds.fillForTests = true;
        ActivityController<SettingsActivity> settings = Host.open(SettingsActivity.class, null);
        // With a recording running, leaving settings must not show the interstitial.
        Host.running(true);
        settings.get().onBackPressed();
        assertEquals(0, InterstitialAd.shown);

        settings = Host.open(SettingsActivity.class, null);
        Host.running(false);
        settings.get().onBackPressed();
        assertEquals(1, InterstitialAd.shown);
        // After the interstitial, the settings screen finishes.
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void reviewRequestsTakeTheNoPlayStoreAnswer() {
        ActivityController<SettingsActivity> settings = Host.open(SettingsActivity.class, null);
        // Runs the queued main-thread work posted while settings opened.
        ShadowLooper.idleMainLooper();
        assertNotNull(settings.get().adLoader);
        assertNull(settings.get().nativeAd);

        activity.findViewById(R.id.record_button).performClick();
        // Hands the start request from the record tap to the service.
        Host.deliver(Host.startRequestedService());
        activity.findViewById(R.id.recording_save_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.go_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Two recordings come from the shared setup, and the third is the one just saved.
        assertEquals(3, MainActivity.recordings.size());
        String saved = new java.io.File(MyAppService.lastRecordingPath).getName();
        assertEquals(saved, row(position(saved)).fileNameText.getText().toString());
        assertNotNull(activity.reviewManager);
        // A review manager is made, but with no store answer no review info is kept.
        assertNull(activity.reviewInfo);
    }
}
