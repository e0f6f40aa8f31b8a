package com.selreto.quickvoicerecorder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import c.b.c.m;
import c.b.c.o;
import c.o.b.b0;
import c.o.b.j0;
import c.s.f_2;
import c.s.i;
import c.s.j;

import d.b.b.a.a.g;
import d.b.b.a.a.n;
import d.b.b.c.a.a.h;
import d.b.b.c.a.a.l;
import app.ui.OpenMarketClickListener;
import app.ui.DarkModeToggleListener;
import app.ui.ThemeChangeListener;
import app.ui.ListPreferenceChangeListener;
import app.ui.SummaryChangeListener;
import app.ui.SettingsPreferenceListener;
import app.ui.SettingsCallback;
import app.ui.SettingsLoadListener;
import app.ui.SettingsTaskListener;
import app.ui.ContactUsClickListener;
import app.ui.FeedbackClickListener;
import app.ui.ShareAppClickListener;

/**
 * Settings screen. It picks the night mode before inflating, hosts SettingsFragment, and loads an
 * interstitial ad for back press.
 */
public class SettingsActivity extends m {

    public static final int defaultCode = 0;

    public b0 fragmentManager;
    public Toolbar toolbar;
    public d.b.b.a.a.d0.a interstitialAd;
    public h adLoader;
    public d.b.b.c.a.a.b_2 nativeAd;

    @Override
    public void onBackPressed() {
        BackPressHelper.handle();
        // getRunningServices reports only this app's own services on newer Android, which is all
        // this check needs.
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(MyAppService.class.getName())){
                isServiceRunning = true;
            }
        }
        // No interstitial is shown while MyAppService runs, so a recording in progress gets no ad
        // over it. Until the load callback runs, only a log line is written.
        if (!isServiceRunning){
            if (interstitialAd != null) {
                interstitialAd.e(this);
            } else {
                Log.d("LogErrorWhenShowing", "The interstitial ad wasn't ready yet.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = j.a(getApplicationContext());
        // Each key is seeded with "OFF" only if absent, so an existing value is never overwritten.
        boolean isDarkModeOn = preferences.contains("DARKMODE");
        boolean varDarkModeBtnValue = preferences.contains("DARKMODE_BTN_VALUE");
        if (!isDarkModeOn){
            preferences.edit()
                    .putString("DARKMODE", "OFF").apply();
        }
        if (!varDarkModeBtnValue){
            preferences.edit()
                    .putString("DARKMODE_BTN_VALUE", "OFF").apply();
        }
        var darkModeBtnValue = preferences.getString("DARKMODE", "OFF");

        // Decided before setContentView, so the layout inflates under the chosen mode. Only the
        // exact string "ON" selects night mode.
        if (darkModeBtnValue.equals("ON")) {
            // night mode on
            o.A(2);
        } else {
            // night mode off
            o.A(1);
        }
        setContentView(R.layout.settings_activity);
        fragmentManager = p();
        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        A(toolbar);
        c.b.c.e_2 actionBar = u();
        actionBar.m(true);
        actionBar.t(true);
        actionBar.s(R.drawable.icon_back);

        // Runs only on first creation. After recreation, savedInstanceState is non-null and the
        // earlier fragment returns with the saved state, so adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            b0 fragmentManager = this.fragmentManager;
            j0 transaction = new c.o.b.a(fragmentManager);
            transaction.e(R.id.settings, new SettingsFragment());
            transaction.c();
        }

        g.a adRequestBuilder = new g.a();
        g adRequest = new g(adRequestBuilder);
        // The load is asynchronous. interstitialAd stays null until the success callback runs, and
        // stays null if loading fails, since the failure callback is empty.
        d.b.b.a.a.d0.a.b(this,
            getResources().getString(R.string.app_ad_unit_id_for_switchSettingToMainActivityInterstialID), adRequest,
            new d.b.b.a.a.d0.b_2() {
                @Override
                public void b(Object loadedAd) {
                    d.b.b.a.a.d0.a ad = (d.b.b.a.a.d0.a) loadedAd;
                    interstitialAd = ad;
                    interstitialAd.c(new SettingsCallback(this));
                }

                @Override
                public void a(n adError) {}
            });

        j.a(getApplicationContext());
        String.valueOf(54);
        Context context = getApplicationContext();
        // Falls back to the activity itself if there is no application context.
        if (context == null) {
            context = this;
        }
        adLoader = new h(new l(context));
        adLoader.b().b(new SettingsLoadListener(this));
        if (nativeAd != null) {
            adLoader.a(this, nativeAd).b(new SettingsTaskListener(this));
        }
    }

    @Override
    public boolean z() {
        finish();
        return true;
    }

    public static class SettingsFragment extends f_2 {
        private static final int defaultValue = 0;
        public SwitchPreference darkModePreference;
        public ListPreference channelsPreference, samplingRatePreference, bitratePreference, formatPreference;
        public SharedPreferences preferences;
        public Preference sendEmailPreference, feedbackPreference, shareAppPreference, rateAppPreference, versionPreference;
        public String channelsValue, samplingRateValue, bitrateValue, formatValue;

        // inflates the settings screen and installs it as the root screen
        @Override
        public void F0(Bundle savedInstanceState, String rootKey) {
            // Must run after super.onCreate has set Y; otherwise this throws.
            j preferenceManager = Y;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = r0();
            preferenceManager.e = true;
            i inflater = new i(context, preferenceManager);
            XmlResourceParser parser = context.getResources().getXml(com.selreto.quickvoicerecorder.R.xml.setting_page);
            Preference inflated;
            // The parser is closed in finally, even when inflation throws.
            try {
                inflated = inflater.c(parser, null);
            } finally {
                parser.close();
            }
            PreferenceScreen screen = (PreferenceScreen) inflated;
            Preference target = screen;
            target.s(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            boolean screenChanged = false;
            preferenceManager.e = false;
            // A non-null rootKey must name a nested PreferenceScreen inside setting_page;
            // otherwise this throws IllegalArgumentException.
            if (rootKey != null) {
                target = screen.L(rootKey);
                if (!(target instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen newScreen = (PreferenceScreen) target;
            j manager = Y;
            PreferenceGroup currentScreen = manager.g;
            // w() on the current screen runs only when the screen actually changes; installing the
            // same screen again does nothing.
            if (newScreen != currentScreen) {
                if (currentScreen != null) {
                    currentScreen.w();
                }
                manager.g = newScreen;
                screenChanged = true;
            }
            if (screenChanged && newScreen != null) {
                a0 = true;
                // hasMessages(1) keeps a second message 1 from being queued while one is still
                // pending.
                if (b0 && !d0.hasMessages(1)) {
                    d0.obtainMessage(1).sendToTarget();
                }
            }
        }

        @Override
        public void P(Bundle savedInstanceState) {
            super.P(savedInstanceState);
            preferences = j.a(i().getApplicationContext());
            boolean isValuesAlreadyPresent = preferences.contains("audioChannels")
                    && preferences.contains("audioSamplingRate")
                    && preferences.contains("audioEncoderBitrate")
                    && preferences.contains("audioFormate");

            // Same seeding rule and values as MyAppService.onCreate: one absent key resets all
            // four. Keys and defaults must stay identical in both places.
            if (!isValuesAlreadyPresent) {
                preferences.edit()
                        .putString("audioChannels", "1")
                        .putString("audioSamplingRate", "8000")
                        .putString("audioEncoderBitrate", "128")
                        .putString("audioFormate", "AMR_NB")
                        .apply();
            }
            channelsPreference = (ListPreference) b("audio_channels");
            samplingRatePreference = (ListPreference) b("audio_sampling_rate");
            bitratePreference = (ListPreference) b("audio_encoder_birate");
            formatPreference = (ListPreference) b("audio_formate");
            sendEmailPreference = b("send_us_email");
            feedbackPreference = b("give_us_feedback");
            shareAppPreference = b("sahre_app");
            rateAppPreference = b("rate_the_app");
            b("privacy_pilicy");
            versionPreference = b("app_version");
            darkModePreference = (SwitchPreference) b("dark_mode");

            // update the version summary only when it changed
            if (!TextUtils.equals("App Version: 1.01.54", versionPreference.l)) {
                versionPreference.l = "App Version: 1.01.54";
                versionPreference.p();
            }
            String audioChannels = preferences.getString("audioChannels", "1");
            String audioSamplingRate = preferences.getString("audioSamplingRate", "8000");
            String audioEncoderBitrate = preferences.getString("audioEncoderBitrate", "128");
            String audioFormate = preferences.getString("audioFormate", "AMR_NB");

            // Each setter writes its value back and sets a label. The values come after seeding,
            // so none is null.
            setChannels(audioChannels);
            setSamplingRate(audioSamplingRate);
            setBitrate(audioEncoderBitrate);
            setFormat(audioFormate);

            channelsPreference.i = new ThemeChangeListener(this);
            samplingRatePreference.i = new ListPreferenceChangeListener(this);
            bitratePreference.i = new SummaryChangeListener(this);
            formatPreference.i = new SettingsPreferenceListener(this);
            sendEmailPreference.j = new ContactUsClickListener(this);
            feedbackPreference.j = new FeedbackClickListener(this);
            shareAppPreference.j = new ShareAppClickListener(this);
            rateAppPreference.j = new OpenMarketClickListener(this);
            darkModePreference.i = new DarkModeToggleListener(this);
            // The switch shows DARKMODE_BTN_VALUE, while the activity's night mode reads DARKMODE.
            // The two keys are seeded and read separately.
            var varDarkModeBtnValue = preferences.getString("DARKMODE_BTN_VALUE", "OFF");
            darkModePreference.I(varDarkModeBtnValue);
            darkModePreference.x = preferences.getString("DARKMODE_BTN_VALUE", "OFF");

        }
        /**
         * The value is stored as given, but an unknown one is labelled as the default. For
         * example, "3" stays stored while the summary reads "MONO", and MyAppService records it in
         * mono.
         */
        public final void setChannels(String _value) {
            switch (_value) {
                case "2":
                    channelsValue = "STEREO";
                    break;
                case "1":
                default:
                    channelsValue = "MONO";
                    break;
            }
            preferences.edit().putString("audioChannels", _value).apply();
            channelsPreference.N(_value);
            channelsPreference.I(channelsValue);
        }
        /**
         * Same rule as setChannels: an unknown rate is stored unchanged and labelled "8 kHz",
         * matching the 8000 fallback in MyAppService.
         */
        public final void setSamplingRate(String _value) {
            switch (_value) {
                case "16000":
                    samplingRateValue = "16 kHz";
                    break;
                case "32000":
                    samplingRateValue = "32 kHz";
                    break;
                case "44100":
                    samplingRateValue = "44.1 kHz";
                    break;
                case "48000":
                    samplingRateValue = "48 kHz";
                    break;
                case "88200":
                    samplingRateValue = "88.2 kHz";
                    break;
                case "96000":
                    samplingRateValue = "96 kHz";
                    break;
                case "8000":
                default:
                    samplingRateValue = "8 kHz";
                    break;
            }
            preferences.edit().putString("audioSamplingRate", _value).apply();
            samplingRatePreference.N(_value);
            samplingRatePreference.I(samplingRateValue);
        }
        /**
         * An unknown value is stored as given and labelled "128 kbps", the same fallback
         * MyAppService uses.
         */
        public final void setBitrate(String _value) {
            switch (_value) {
                case "16":
                    bitrateValue = "16 kbps";
                    break;
                case "32":
                    bitrateValue = "32 kbps";
                    break;
                case "64":
                    bitrateValue = "64 kbps";
                    break;
                case "96":
                    bitrateValue = "96 kbps";
                    break;
                case "192":
                    bitrateValue = "192 kbps";
                    break;
                case "256":
                    bitrateValue = "256 kbps";
                    break;
                case "320":
                    bitrateValue = "320 kbps";
                    break;
                case "128":
                default:
                    bitrateValue = "128 kbps";
                    break;
            }
            preferences.edit().putString("audioEncoderBitrate", _value).apply();
            bitratePreference.N(_value);
            bitratePreference.I(bitrateValue);
        }
        /**
         * Only "AAC_ADTS" selects AAC. Every other value is labelled "AMR (Default)" and recorded
         * as AMR_NB by MyAppService.
         */
        public final void setFormat(String _value) {
            switch (_value) {
                case "AAC_ADTS":
                    formatValue = "AAC";
                    break;
                case "AMR_NB":
                default:
                    formatValue = "AMR (Default)";
                    break;
            }
            preferences.edit().putString("audioFormate", _value).apply();
            formatPreference.N(_value);
            formatPreference.I(formatValue);
        }
    }
}
