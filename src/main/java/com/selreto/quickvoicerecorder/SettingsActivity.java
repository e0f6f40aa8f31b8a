/*
 * Shows the recording settings screen. The activity applies the stored night mode before
 * inflating, hosts SettingsFragment, loads an interstitial ad that the back key shows only while
 * MyAppService is not running, and asks the Play review manager for a review flow. The fragment
 * seeds the same four audio defaults MyAppService uses, turns each stored code into a label,
 * writes the code back, and hands each preference to a listener built with the fragment. The audio
 * keys it writes, such as "audioChannels", are the ones MyAppService reads when a recording
 * starts.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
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

public class SettingsActivity extends AppCompatActivity {

    /**
     * Read by MyAppService's onCreate.
     */
    public static final int defaultCode = 0;

    public FragmentManager fragmentManager;
    public Toolbar toolbar;
    public InterstitialAd interstitialAd;
    /**
     * Holds the Play review manager; nativeAd holds the ReviewInfo that launchReviewFlow needs.
     */
    public ReviewManager adLoader;
    public ReviewInfo nativeAd;

    /**
     * super runs first and finishes the activity, and the ad then appears only when no
     * MyAppService instance is found running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        // Every running service is scanned, and a class-name match with MyAppService marks the
        // recorder service as running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(MyAppService.class.getName())){
                isServiceRunning = true;
            }
        }
        if (!isServiceRunning){
            // interstitialAd stays null until the load callback fires, and for good if loading
            // failed; in that case only a log line is written.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("LogErrorWhenShowing", "The interstitial ad wasn't ready yet.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both dark mode keys get "OFF" when missing, so the read below always finds a value. Only
        // the exact string "ON" turns night mode on; "on", for example, leaves it off.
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

        if (darkModeBtnValue.equals("ON")) {
            // night mode on
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            // night mode off
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Night mode is set before setContentView so the layout inflates with the chosen theme.
        setContentView(R.layout.settings_activity);
        fragmentManager = getSupportFragmentManager();
        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_back);

        // The fragment is added only on first creation. After a recreation the FragmentManager
        // restores the one it had, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment());
            transaction.commit();
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // The ad loads in the background. Inside this anonymous SettingsOwner, "this" is the
        // callback itself, and that is what SettingsCallback receives.
        InterstitialAd.load(this,
            getResources().getString(R.string.app_ad_unit_id_for_switchSettingToMainActivityInterstialID), adRequest,
            new SettingsOwner() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    InterstitialAd ad = loadedAd;
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new SettingsCallback(this));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {}
            });

        String.valueOf(54);
        Context context = getApplicationContext();
        // Falls back to the activity if no application context is available.
        if (context == null) {
            context = this;
        }
        adLoader = ReviewManagerFactory.create(context);
        // The review request completes later, in SettingsLoadListener; launchReviewFlow runs here
        // only if nativeAd is already set.
        adLoader.requestReviewFlow().addOnCompleteListener(new SettingsLoadListener(this));
        if (nativeAd != null) {
            adLoader.launchReviewFlow(this, nativeAd).addOnCompleteListener(new SettingsTaskListener(this));
        }
    }

    /**
     * The toolbar's up button finishes directly without going through onBackPressed, so it never
     * shows the interstitial.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The interstitial's load callback, whose SettingsCallback finishes this activity when the ad is
     * closed.
     */
    public abstract class SettingsOwner extends InterstitialAdLoadCallback {
        /**
         * The enclosing activity, reachable from code that holds only the callback.
         */
        public final SettingsActivity activity = SettingsActivity.this;
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int defaultValue = 0;
        public SwitchPreference darkModePreference;
        /**
         * Each audio value is kept twice: the set methods store the code under the key
         * MyAppService reads, and also set it on these lists, whose own keys come from the
         * settings XML.
         */
        public ListPreference channelsPreference, samplingRatePreference, bitratePreference, formatPreference;
        public SharedPreferences preferences;
        public Preference sendEmailPreference, feedbackPreference, shareAppPreference, rateAppPreference, versionPreference;
        public String channelsValue, samplingRateValue, bitrateValue, formatValue;

        // inflates the settings screen and installs it as the root screen
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_page, rootKey);
        }

        /**
         * super.onCreate calls onCreatePreferences, so the screen is already inflated when
         * findPreference runs below; before that call it would find nothing.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // Same seeding rule as MyAppService: if any of the four keys is missing, all four go
            // back to the defaults.
            boolean isValuesAlreadyPresent = preferences.contains("audioChannels")
                    && preferences.contains("audioSamplingRate")
                    && preferences.contains("audioEncoderBitrate")
                    && preferences.contains("audioFormate");

            if (!isValuesAlreadyPresent) {
                preferences.edit()
                        .putString("audioChannels", "1")
                        .putString("audioSamplingRate", "8000")
                        .putString("audioEncoderBitrate", "128")
                        .putString("audioFormate", "AMR_NB")
                        .apply();
            }
            // These XML keys differ from the stored keys, e.g. "audio_channels" here against
            // "audioChannels". They must match setting_page exactly, or findPreference returns
            // null and the calls below throw NullPointerException.
            channelsPreference = findPreference("audio_channels");
            samplingRatePreference = findPreference("audio_sampling_rate");
            bitratePreference = findPreference("audio_encoder_birate");
            formatPreference = findPreference("audio_formate");
            sendEmailPreference = findPreference("send_us_email");
            feedbackPreference = findPreference("give_us_feedback");
            shareAppPreference = findPreference("sahre_app");
            rateAppPreference = findPreference("rate_the_app");
            findPreference("privacy_pilicy");
            versionPreference = findPreference("app_version");
            darkModePreference = findPreference("dark_mode");

            // update the version summary only when it changed
            if (!TextUtils.equals("App Version: 1.01.54", versionPreference.getSummary())) {
                versionPreference.setSummary("App Version: 1.01.54");
            }
            String audioChannels = preferences.getString("audioChannels", "1");
            String audioSamplingRate = preferences.getString("audioSamplingRate", "8000");
            String audioEncoderBitrate = preferences.getString("audioEncoderBitrate", "128");
            String audioFormate = preferences.getString("audioFormate", "AMR_NB");

            // Each call writes the code back and shows its label, e.g. a stored "44100" shows
            // "44.1 kHz".
            setChannels(audioChannels);
            setSamplingRate(audioSamplingRate);
            setBitrate(audioEncoderBitrate);
            setFormat(audioFormate);

            // Each list and each action row gets its own listener object, built with this
            // fragment.
            channelsPreference.setOnPreferenceChangeListener(new ThemeChangeListener(this));
            samplingRatePreference.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
            bitratePreference.setOnPreferenceChangeListener(new SummaryChangeListener(this));
            formatPreference.setOnPreferenceChangeListener(new SettingsPreferenceListener(this));
            sendEmailPreference.setOnPreferenceClickListener(new ContactUsClickListener(this));
            feedbackPreference.setOnPreferenceClickListener(new FeedbackClickListener(this));
            shareAppPreference.setOnPreferenceClickListener(new ShareAppClickListener(this));
            rateAppPreference.setOnPreferenceClickListener(new OpenMarketClickListener(this));
            darkModePreference.setOnPreferenceChangeListener(new DarkModeToggleListener(this));
            // The switch summary shows the stored text of DARKMODE_BTN_VALUE, not of DARKMODE.
            var varDarkModeBtnValue = preferences.getString("DARKMODE_BTN_VALUE", "OFF");
            darkModePreference.setSummary(varDarkModeBtnValue);
            darkModePreference.setDefaultValue(preferences.getString("DARKMODE_BTN_VALUE", "OFF"));

        }
        /**
         * Maps the code to a label, stores the code under "audioChannels", and puts the code and
         * label on the list. An unknown code such as "3" is shown as "MONO" but stored as given,
         * and MyAppService then records mono.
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
            channelsPreference.setValue(_value);
            channelsPreference.setSummary(channelsValue);
        }
        /**
         * Same pattern for the sampling rate, e.g. "48000" shows "48 kHz". An unlisted code such
         * as "22050" shows "8 kHz" but is stored unchanged, and MyAppService then records at 8000.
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
            samplingRatePreference.setValue(_value);
            samplingRatePreference.setSummary(samplingRateValue);
        }
        /**
         * Same pattern for "audioEncoderBitrate". The code stays in kbps, e.g. "192" shows "192
         * kbps", and MyAppService multiplies it by 1000.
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
            bitratePreference.setValue(_value);
            bitratePreference.setSummary(bitrateValue);
        }
        /**
         * Same pattern for "audioFormate": "AAC_ADTS" shows "AAC", and every other code shows "AMR
         * (Default)". This matches MyAppService, which records AMR for any code but "AAC_ADTS".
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
            formatPreference.setValue(_value);
            formatPreference.setSummary(formatValue);
        }
    }
}
