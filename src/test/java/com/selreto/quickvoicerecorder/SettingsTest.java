/*
 * Checks the settings screen reached from MainActivity's menu: the audio list summaries, how
 * stored values are read and reset, the dark mode switch, the mail, share and rate intents, and
 * leaving by up or back. Before each test Host.install resets the app's static state and grants
 * the permissions, and preferences points at the default SharedPreferences. open() follows a
 * user's path: it clicks the settings item and opens SettingsActivity with the intent MainActivity
 * started. It then leaves the controller in a field that fragment() and the tests read again after
 * a recreate.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import host.Host;
import host.MicStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SharedPreferences preferences;

    @Before
    public void install() {
        Host.install(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    /**
     * Set by open() or directly by a test; fragment() looks in whatever activity this holds, so it
     * must be set before fragment() is called.
     */
    ActivityController<SettingsActivity> controller;

    SettingsActivity.SettingsFragment open() {
        MainActivity main = Host.open(MainActivity.class, null).get();
        shadowOf(main).clickMenuItem(R.id.setting_item);
        // Host.open sets the activity up fully and records it, so the next install destroys it.
        controller = Host.open(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // The settings fragment sits in the R.id.settings container; the cast fails if another
        // fragment is there.
        return (SettingsActivity.SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    String summary(SettingsActivity.SettingsFragment fragment, String key) {
        // String.valueOf makes a missing summary compare as the text null instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    Intent chosen(Intent chooser) {
        // Chooser intents wrap the real intent in EXTRA_INTENT; this unwraps it.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void audioListsShowSummariesStoreChangesAndTheNextRecordingUsesThem() {
        SettingsActivity.SettingsFragment fragment = open();
        // With no stored values the lists show their defaults: mono, 8 kHz, 128 kbps and AMR.
        assertEquals("MONO", summary(fragment, "audio_channels"));
        assertEquals("8 kHz", summary(fragment, "audio_sampling_rate"));
        assertEquals("128 kbps", summary(fragment, "audio_encoder_birate"));
        assertEquals("AMR (Default)", summary(fragment, "audio_formate"));
        assertEquals("App Version: 1.01.54", summary(fragment, "app_version"));

        // callChangeListener only runs the preference's listener, which must return true here. The
        // new summaries and the stored audioFormate below therefore show that the listener itself
        // updates the summary and writes the value, under a key that differs from the preference
        // key.
        assertTrue(fragment.findPreference("audio_channels").callChangeListener("2"));
        fragment.findPreference("audio_sampling_rate").callChangeListener("44100");
        fragment.findPreference("audio_encoder_birate").callChangeListener("320");
        fragment.findPreference("audio_formate").callChangeListener("AAC_ADTS");
        assertEquals("STEREO", summary(fragment, "audio_channels"));
        assertEquals("44.1 kHz", summary(fragment, "audio_sampling_rate"));
        assertEquals("320 kbps", summary(fragment, "audio_encoder_birate"));
        assertEquals("AAC", summary(fragment, "audio_formate"));
        assertEquals("AAC_ADTS", preferences.getString("audioFormate", null));

        // Up finishes the settings screen; a new MainActivity then records with the stored
        // choices.
        controller.get().onSupportNavigateUp();
        assertTrue(controller.get().isFinishing());
        MainActivity main = Host.open(MainActivity.class, null).get();
        main.findViewById(R.id.record_button).performClick();
        // Builds MyAppService from the intent the record button started, as the system would.
        Host.startRequestedService();
        assertTrue(MyAppService.lastRecordingPath.endsWith(".aac"));
        // The recorder's shadow shows what was set on it: 2 channels, 44100 Hz, and the bitrate
        // stored as 320 kbps turned into 320000 bits per second.
        MicStub mic = Shadow.extract(MyAppService.recorder);
        assertEquals(2, mic.getAudioChannels());
        assertEquals(44100, mic.getAudioSamplingRate());
        assertEquals(320_000, mic.getAudioEncodingBitRate());
    }

    @Test
    public void storedValuesRules() {
        // Values written before the screen opens: 3 channels is not one of the list's entries, the
        // others are.
        preferences.edit().putString("audioChannels", "3").putString("audioSamplingRate", "16000")
                .putString("audioEncoderBitrate", "64").putString("audioFormate", "AAC_ADTS").apply();
        SettingsActivity.SettingsFragment fragment = open();
        // An unknown channel count shows as MONO but stays stored as it was, while 16000 shows as
        // 16 kHz.
        assertEquals("MONO", summary(fragment, "audio_channels"));
        assertEquals("3", preferences.getString("audioChannels", null));
        assertEquals("16 kHz", summary(fragment, "audio_sampling_rate"));

        // With the format key removed, recreating the screen writes the defaults for all four
        // keys, overwriting the channels, rate and bitrate that were still stored.
        preferences.edit().remove("audioFormate").apply();
        controller.recreate();
        // recreate builds a new activity and fragment, so the earlier fragment reference is stale.
        fragment = fragment();
        assertEquals("1", preferences.getString("audioChannels", null));
        assertEquals("8000", preferences.getString("audioSamplingRate", null));
        assertEquals("128", preferences.getString("audioEncoderBitrate", null));
        assertEquals("AMR_NB", preferences.getString("audioFormate", null));
        assertEquals("8 kHz", summary(fragment, "audio_sampling_rate"));
    }

    SettingsActivity.SettingsFragment fragment() {
        return (SettingsActivity.SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void darkModeSwitchStoresTheModeAndSwitchesNightMode() {
        // Opened directly with the launcher intent rather than through MainActivity.
        controller = Host.open(SettingsActivity.class, null);
        SwitchPreference dark = fragment().findPreference("dark_mode");
        assertEquals("OFF", String.valueOf(dark.getSummary()));
        // Turning the switch on stores ON under both dark mode keys and sets night mode to yes.
        // The fragment is looked up again because a night-mode change can recreate the activity.
        dark.callChangeListener(true);
        ShadowLooper.idleMainLooper();
        assertEquals("ON", preferences.getString("DARKMODE", null));
        assertEquals("ON", preferences.getString("DARKMODE_BTN_VALUE", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("ON", String.valueOf(fragment().findPreference("dark_mode").getSummary()));

        // Turning it off stores OFF and sets night mode to no.
        fragment().findPreference("dark_mode").callChangeListener(false);
        ShadowLooper.idleMainLooper();
        assertEquals("OFF", preferences.getString("DARKMODE", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void settingsStartInTheStoredMode() {
        // A stored ON is applied when SettingsActivity opens, before the switch is touched.
        preferences.edit().putString("DARKMODE", "ON").apply();
        controller = Host.open(SettingsActivity.class, null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void contactFeedbackShareAndRateOpenTheirIntents() {
        SettingsActivity.SettingsFragment fragment = open();
        SettingsActivity activity = controller.get();
        // Each contact preference starts a chooser around a mailto VIEW intent whose data carries
        // the subject, a body and the to address.
        fragment.findPreference("send_us_email").performClick();
        Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:?subject=QuickVoiceRecorder - Conatct us&body="));
        assertTrue(mail.getDataString().endsWith("&to=contact@recorder.example"));

        fragment.findPreference("give_us_feedback").performClick();
        assertTrue(chosen(shadowOf(activity).getNextStartedActivity()).getDataString().startsWith("mailto:?subject=QuickVoiceRecorder - feedback"));

        // Sharing the app wraps a text/plain intent carrying the store link in a chooser titled
        // with the app name.
        fragment.findPreference("sahre_app").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Quick Voice Recorder", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chosen(chooser);
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.selreto.quickvoicerecorder", share.getStringExtra(Intent.EXTRA_TEXT));

        Preference rate = fragment.findPreference("rate_the_app");
        rate.performClick();
        // Rating first tries the market scheme. checkActivities(true) makes Robolectric throw
        // ActivityNotFoundException for intents no activity handles, so the second click takes the
        // app's failure path and shows the toast.
        assertEquals("market://details?id=com.selreto.quickvoicerecorder", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Host.app()).checkActivities(true);
        rate.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyLeavesSettings() {
        open();
        // Back, like up in the first test, finishes the settings activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
